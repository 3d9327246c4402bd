package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

    @Test
    fun run() {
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
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val (command, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            try {
                when (command) {
                    "tap" -> find(rest)?.performClick() ?: println("no view '$rest'")
                    "type" -> rest.split(" ", limit = 2).let { (id, text) ->
                        (find(id) as? EditText)?.setText(text) ?: println("no text field '$id'")
                    }
                    "back" -> stack.lastOrNull()?.get()?.onBackPressed()
                    "screen" -> {}
                    "shot" -> shot(rest)
                    "quit" -> return
                    "" -> continue
                    else -> println("commands: tap <id or text>, type <id> <text>, back, screen, shot <file.png>, quit")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            settle()
            if (command != "shot") screen()
        }
    }

    /** Runs what the main looper has, then opens the activities the app started and drops the finished ones. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
                .nextStartedActivity
            if (started != null) {
                stack.lastOrNull()?.pause()?.stop()
                @Suppress("UNCHECKED_CAST")
                stack.addLast(Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup())
            } else if (stack.lastOrNull()?.get()?.isFinishing == true) {
                stack.removeLast().pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
            } else return
        }
    }

    private fun root(): View? = stack.lastOrNull()?.get()?.window?.decorView

    private fun find(key: String): View? = views(root()).firstOrNull { name(it) == key || (it as? TextView)?.text?.toString() == key }

    private fun views(view: View?): List<View> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun name(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun screen() {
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
