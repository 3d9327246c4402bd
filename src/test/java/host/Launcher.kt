package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.startup.AppInitializer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import java.io.File
import java.io.FileOutputStream

/** Starts the app under Robolectric, its host, and lets a person walk it: see README. */
fun main() {
    val result = JUnitCore().run(LauncherSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherSession {
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    /** The open activities started for a result: it goes back to the one below. */
    private val startedForResult = HashSet<Activity>()
    /** The page a WebView was asked to load, as the host fetched it; the URLs already followed; the toast shown. */
    private var browser: Browser? = null
    private val followed = HashSet<String>()
    private var toast: android.widget.Toast? = null

    @Test
    fun run() {
        val server = StandInServer().start(8480)
        println("Stand-in server on ${server.url}")
        val app = Host.start()
        println("Application ${app.javaClass.name} of ${app.packageName} started")
        val initializer = app.packageManager.getProviderInfo(
            android.content.ComponentName(app, androidx.startup.InitializationProvider::class.java),
            android.content.pm.PackageManager.GET_META_DATA
        )
        initializer.metaData.keySet().sorted().forEach {
            val ran = AppInitializer.getInstance(app).isEagerlyInitialized(Class.forName(it).asSubclass(androidx.startup.Initializer::class.java))
            println("initializer $it: ${if (ran) "ran" else "did not run"}")
        }
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            @Suppress("UNCHECKED_CAST")
            stack.addLast(Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup())
        }
        settle()
        screen()
        followWebView()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val (command, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            try {
                when (command) {
                    // as a finger would: the tapped view, or the first clickable view around it
                    "tap" -> find(rest)?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
                        ?.performClick() ?: println("no view '$rest'")
                    "type" -> rest.split(" ", limit = 2).let { (id, text) ->
                        (find(id) as? EditText)?.setText(text) ?: println("no text field '$id'")
                    }
                    "back" -> stack.lastOrNull()?.get()?.onBackPressed()
                    "screen" -> {}
                    "shot" -> shot(rest)
                    "web" -> browser?.let { page ->
                        report(page, page.submit(rest.split("&").filter { it.isNotEmpty() }.associate { it.substringBefore("=") to it.substringAfter("=", "") }))
                    } ?: println("no page to post")
                    "quit" -> return server.shutdown()
                    "" -> continue
                    else -> println("commands: tap <id or text>, type <id> <text>, back, screen, shot <file.png>, web <field=value&…>, quit")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            settle()
            if (command != "shot") screen()
            followWebView()
        }
    }

    /** Fetches the page a WebView of the open activity was asked to load (once a URL) and prints its form. */
    private fun followWebView() {
        val webView = views(root()).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl?.let(followed::add) == true } ?: return
        browser = Browser(webView).also { report(it, it.open()) }
    }

    /** What the browser did: the URL the page's WebViewClient took over (its query left out), or the page it shows. */
    private fun report(page: Browser, takenOver: String?) {
        if (takenOver != null) return println("the page's WebViewClient took over ${takenOver.substringBefore('?')}")
        println("page ${page.url}" + if (page.action == null) " (no form)" else "\n  form to ${page.action}:")
        page.fields.forEach { (name, value) -> println("    $name=${value.replace("\n", "\\n")}") }
        if (page.action != null) println("  post it with: web <field=value&…>")
    }

    /**
     * Runs what the main looper has, its clock moving on as the host waits, and opens or drops activities, until nothing has happened for half a second:
     * work on other threads (network calls) posts back to the main looper meanwhile.
     */
    private fun settle() {
        var quiet = 0
        for (round in 0 until 1000) {
            Host.showDialog()
            val busy = !shadowOf(Looper.getMainLooper()).isIdle
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))  // delayed work (debounces) comes due
            if (busy || step()) quiet = 0 else if (++quiet >= 5) return else Thread.sleep(100)
        }
    }

    /** Opens the activity the app started, or drops the finished one on top (its result goes to the one below). */
    private fun step(): Boolean {
        val started = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .nextStartedActivity
        val top = stack.lastOrNull()
        if (started != null) {
            val forResult = top?.get()?.let { shadowOf(it).peekNextStartedActivityForResult() }?.let { it.intent === started && it.requestCode >= 0 }
            top?.pause()?.stop()
            @Suppress("UNCHECKED_CAST")
            stack.addLast(Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup())
            if (forResult == true) startedForResult.add(stack.last().get())
        } else if (top?.get()?.isFinishing == true) {
            val finished = stack.removeLast().pause().stop().destroy().get()
            val below = stack.lastOrNull()?.restart()
            if (below != null && startedForResult.remove(finished)) {
                shadowOf(below.get()).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
            }
            below?.resume()
        } else return false
        return true
    }

    private fun root(): View? = stack.lastOrNull()?.get()?.window?.decorView

    private fun find(key: String): View? = views(root()).firstOrNull { name(it) == key || (it as? TextView)?.text?.toString() == key }

    private fun views(view: View?): List<View> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun name(view: View): String? =
        if (view.id == View.NO_ID || view.id == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun screen() {
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { shown ->
            toast = shown
            println("toast: " + (views(shown.view).filterIsInstance<TextView>().joinToString(" ") { it.text }.ifEmpty { ShadowToast.getTextOfLatestToast().orEmpty() }))
        }
        val activity = stack.lastOrNull()?.get()
        if (activity == null) {
            println("(no activity open)")
            return
        }
        println("== ${activity.javaClass.name}")
        views(root()).forEach { view ->
            val text = (view as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
            val id = name(view)?.let { "#$it " } ?: ""
            if (id.isNotEmpty() || text.isNotEmpty()) println("  $id${view.javaClass.simpleName}$text")
        }
    }

    private fun shot(file: String) {
        val view = root() ?: return println("(no activity open)")
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file (${bitmap.width}x${bitmap.height})")
    }
}
