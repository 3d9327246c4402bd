package host

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ClipData
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.LocationManager
import android.os.BatteryManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.InsetsController
import android.view.InsetsSource
import android.view.InsetsState
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowInsets
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.server.StandInServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Starts the app under Robolectric, its host, and lets a person walk it: see README. */
fun main() {
    val result = JUnitCore().run(LauncherSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

/** What Android's own UI asks of the person: a permission dialog (allow, deny) or a picker (pick, back). */
private sealed class Asked(val activity: Activity)
private class PermissionAsked(activity: Activity, val intent: Intent) : Asked(activity) {
    val permissions: Array<String> = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.filterNotNull()?.toTypedArray() ?: emptyArray()
}
private class PickAsked(activity: Activity, val intent: Intent, val target: Intent) : Asked(activity)

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceMediaRetriever::class])
class LauncherSession {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    /** An activity started for a result: the activity that gets the result, and the intent it asked with. */
    private val resultTo = HashMap<Activity, Pair<Activity, Intent>>()
    private var asked: Asked? = null
    /** Permission requests that came while another's dialog was shown: each waits under it for its own, the latest on top. */
    private val waiting = ArrayDeque<PermissionAsked>()
    /** How many times the person denied each permission: Android 11 and later ask no more after the second. */
    private val denials = HashMap<String, Int>()
    /** The page a WebView was asked to load, as the host fetched it; the URLs already followed; the toast shown. */
    private var browser: Browser? = null
    private val followed = HashSet<String>()
    private var toast: android.widget.Toast? = null
    /** The window the soft keyboard stands over while it is up. */
    private var keyboard: View? = null
    /** The canvas the windows' frames are drawn into between shots. */
    private var scratch: Canvas? = null
    private val imm get() = app.getSystemService(InputMethodManager::class.java)
    private lateinit var parties: Parties

    @Test
    fun run() {
        // The device's clock at the real time (Robolectric's starts at 1970), moving on as the host waits.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val app = Host.start()
        println("Application ${app.javaClass.name} of ${app.packageName} started")
        // The environment's hosts point at 127.0.0.1:8480; another port (LAUNCHER_PORT) is set in the env checker.
        // The initializers read the checker's values (the 1-to-1 hosts) once: they run again, as at the app's next start.
        val server = System.getenv("LAUNCHER_PORT")?.let { startStandIn(it.toInt()).also { Host.start() } } ?: StandInServer().start(8480)
        println("Stand-in server on ${server.url}")
        // The device: its id, its media store, Bluetooth and location on, its battery charged, a microphone, its network up.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "launcher-device")
        MediaStoreProvider.install()
        // The device's photo picker: an app that takes each pick (the app asks whether one does before it starts it).
        val picker = ComponentName("com.android.photopicker", "com.android.photopicker.PickerActivity")
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(picker)
            PICKS.forEach { action ->
                addIntentFilterForActivity(picker, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
                addIntentFilterForActivity(picker, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
                addIntentFilterForActivity(picker, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
            }
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        @Suppress("DEPRECATION") // the network's state, sticky as Android keeps it: a receiver registered for it gets it at once
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Its soft keyboard, shown and hidden through the input method manager (a field's tap, `type`, the app itself).
        shadowOf(imm).setSoftInputVisibilityHandler { keyboard(it) }
        parties = Parties(server, app)
        val initializer = app.packageManager.getProviderInfo(
            ComponentName(app, androidx.startup.InitializationProvider::class.java), PackageManager.GET_META_DATA
        )
        initializer.metaData.keySet().sorted().forEach {
            val ran = AppInitializer.getInstance(app).isEagerlyInitialized(Class.forName(it).asSubclass(androidx.startup.Initializer::class.java))
            println("initializer $it: ${if (ran) "ran" else "did not run"}")
        }
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let { start(it, -1) }
        settle()
        screen()
        followWebView()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trimStart() ?: break
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            try {
                if (asked != null && command in setOf("tap", "hold", "swipe", "drag", "type", "enter")) {
                    println(if (asked is PermissionAsked) "Android's permission dialog is open: allow or deny" else "the picker is open: pick <file> or back")
                    continue
                }
                when (command) {
                    // `tap <key> xN`: N quick taps (the login logo's eight open the environment switcher)
                    "tap" -> Regex("(.+) x(\\d+)").matchEntire(rest)?.destructured?.let { (key, times) ->
                        repeat(times.toInt()) { touch(key) { tap(it) }; idle(100) }
                    } ?: touch(rest) { tap(it) }
                    "hold" -> touch(rest.substringBeforeLast(' ')) { hold(it, rest.substringAfterLast(' ').toLong()) }
                    "swipe" -> touch(rest.substringBeforeLast(' ')) { swipe(it, rest.substringAfterLast(' ')) }
                    "drag" -> drag(rest)
                    // the text as typed: all after "type <id> ", trailing spaces kept; none clears the field
                    "type" -> line.substringAfter(' ', "").let { args ->
                        field(args.substringBefore(' '))?.run { requestFocus(); imm.showSoftInput(this, 0); setText(args.substringAfter(' ', "")); setSelection(length()) }
                    }
                    "enter" -> field(rest)?.run {
                        onEditorAction((imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED } ?: EditorInfo.IME_ACTION_DONE)
                    }
                    "back" -> back()
                    "allow", "deny" -> answer(command == "allow")
                    "pick" -> pick(File(rest))
                    "link" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE), -1)
                    "screen" -> {}
                    "shot" -> shot(rest)
                    "web" -> browser?.let { page ->
                        report(page, page.submit(rest.split("&").filter { it.isNotEmpty() }.associate { it.substringBefore("=") to it.substringAfter("=", "") }))
                    } ?: println("no page to post")
                    in Parties.commands -> println(parties.run(command, rest.split(" ").filter { it.isNotEmpty() }))
                    "quit" -> return server.shutdown()
                    "" -> continue
                    else -> println(
                        "commands: tap <id or text>, hold <id or text> <ms>, swipe <id or text> left|right, drag <from> <to>, type <id> [text], " +
                            "enter <id>, back, allow, deny, pick <file>, link <url>, screen, shot <file.png>, web <field=value&…>, " +
                            "viewer, cohost, visitor, scanner, agent (see README), quit"
                    )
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
        val webView = windows().flatMap { views(it) }.filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl?.let(followed::add) == true } ?: return
        browser = Browser(webView).also { report(it, it.open()) }
    }

    /** What the browser did: the URL the page's WebViewClient took over (its query left out), the page it shows (its words, its form), or its error. */
    private fun report(page: Browser, takenOver: String?) {
        if (takenOver != null) return println("the page's WebViewClient took over ${takenOver.substringBefore('?')}")
        page.error?.let { return println("page ${page.url} can't be fetched ($it): the WebView shows its error page") }
        println("page ${page.url}" + if (page.action == null) " (no form)" else "")
        page.words.forEach { println("  | $it") }
        if (page.action != null) println("  form to ${page.action}:")
        page.fields.forEach { (name, value) -> println("    $name=${value.replace("\n", "\\n")}") }
        if (page.action != null) println("  post it with: web <field=value&…>")
    }

    /** Runs the main looper with its clock moving on for [millis], as the host waits. */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Runs what the main looper has, its clock moving on as the host waits, and does Android's part (activities,
     * windows and their frames, permission dialogs, pickers, the other parties), until nothing has happened for a second:
     * work on other threads (network calls) posts back to the main looper meanwhile.
     */
    private fun settle() {
        var quiet = 0
        for (round in 0 until 1000) {
            windows().forEach(Host::showWindow)
            if (shadowOf(imm).isSoftInputVisible && keyboard !in windows()) imm.hideSoftInputFromWindow(null, 0)  // no field's window: no keyboard
            val busy = !shadowOf(Looper.getMainLooper()).isIdle
            idle(100)  // delayed work (debounces) comes due
            windows().forEach(::frame)
            parties.tick()?.let(::println)
            if (busy || step()) quiet = 0 else if (++quiet >= 10) return else Thread.sleep(100)
        }
    }

    /**
     * A frame of the window, drawn as Android draws them as time passes (into a scratch bitmap): what animates as it is
     * drawn (a picture's fade-in, a checkbox's tick) starts on its first frame, and a shot shows it as it stands.
     */
    private fun frame(root: View) {
        if (root.width == 0 || root.height == 0) return
        root.draw(scratch?.takeIf { it.width >= root.width && it.height >= root.height }
            ?: Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)).also { scratch = it })
    }

    /** Android's part of one step: activities started (a permission dialog among them), or finished ones dropped. */
    private fun step(): Boolean {
        val started = started()
        if (started.isNotEmpty()) {
            started.forEach { start(it.intent, it.requestCode) }
            return true
        }
        val finished = stack.filter { it.get().isFinishing }
        finished.forEach { drop(it) }
        if (finished.isEmpty()) return false
        val below = stack.lastOrNull() ?: return true
        uncover()
        finished.forEach { done ->
            resultTo.remove(done.get())?.takeIf { (to, _) -> stack.any { it.get() === to } }?.let { (to, intent) ->
                shadowOf(to).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
            }
        }
        below.resume()
        return true
    }

    /** The activities the app started since the last look, in the order it started them. */
    private fun started(): List<ShadowActivity.IntentForResult> {
        val any = stack.lastOrNull()?.get() ?: return listOfNotNull(shadowOf(app).nextStartedActivity?.let { ShadowActivity.IntentForResult(it, -1) })
        return generateSequence { shadowOf(any).nextStartedActivityForResult?.also { shadowOf(app).nextStartedActivity } }.toList().asReversed()
    }

    /**
     * Starts an activity as Android does: the app's own by its component or intent filter, with its launch mode and
     * the clear-task, clear-top and reorder-to-front flags; a pick or capture opens the picker; anything else is the business of
     * another app: it is printed, and the app stays on top (a result it waits for comes back cancelled).
     */
    private fun start(intent: Intent, requestCode: Int) {
        val from = stack.lastOrNull()?.get()
        val target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            ?.takeIf { intent.action == Intent.ACTION_CHOOSER } ?: intent
        val info = app.packageManager.resolveActivity(target, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }
        if (info == null) {
            if (target.action == PackageManager.ACTION_REQUEST_PERMISSIONS && from != null) {
                (asked as? PermissionAsked)?.let(waiting::addLast)  // a dialog shown: it waits under the new one
                return permissionDialog(PermissionAsked(from, intent))
            }
            if (target.action in PICKS && from != null) {
                asked = PickAsked(from, intent, target)
                cover(false)  // the picker is another app's activity over the app
                return println("the picker asks for ${target.type ?: target.data ?: "a file"}: pick <file> or back")
            }
            println("Android hands ${describe(target)} to another app")
            if (requestCode >= 0 && from != null) shadowOf(from).receiveResult(intent, Activity.RESULT_CANCELED, null)
            return
        }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) stack.toList().forEach(::drop)
        val existing = stack.indexOfLast { it.get().javaClass.name == info.name }
        val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        val singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        if (existing >= 0 && (singleTask || flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || (singleTop && existing == stack.lastIndex))) {
            stack.drop(existing + 1).forEach(::drop)
            if (singleTask || singleTop) {
                uncover()
                stack.last().newIntent(intent).resume()
                return
            }
            drop(stack.last())  // clear-top of a standard activity: it is made again
        }
        if (existing >= 0 && flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0) {  // the running one comes forward
            val moved = stack[existing]
            if (existing != stack.lastIndex) {
                stack.removeAt(existing)
                cover(translucent(moved.get()))
                stack.addLast(moved)
                uncover()
            }
            moved.newIntent(intent).resume()
            return
        }
        cover(app.resources.newTheme().apply { applyStyle(info.themeResource, true) }.let(::translucent))
        @Suppress("UNCHECKED_CAST")
        val opened = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, Intent(intent).setComponent(ComponentName(app, info.name))).setup()
        stack.addLast(opened)
        if (requestCode >= 0 && from != null) resultTo[opened.get()] = from to intent
    }

    /** Whether a window of [theme] lets the activities under it show. */
    private fun translucent(theme: Resources.Theme) =
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run { getBoolean(0, false).also { recycle() } }

    private fun translucent(activity: Activity) = translucent(activity.theme)

    /** Before an activity goes on top: the top one paused; an opaque one also stops every activity it hides. */
    private fun cover(translucent: Boolean) {
        stack.lastOrNull()?.let { if ((it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) it.pause() }
        if (!translucent) stack.filter { (it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }.forEach { it.stop() }
    }

    /** The activities that show again, from the top one down to the first opaque one, started again (the top one resumes after). */
    private fun uncover() {
        for (shown in stack.asReversed()) {
            if ((shown.get() as LifecycleOwner).lifecycle.currentState == Lifecycle.State.CREATED) shown.restart()
            if (!translucent(shown.get())) break
        }
    }

    /** Ends an activity whatever its state, as Android does for a finished or cleared one. */
    private fun drop(controller: ActivityController<out Activity>) {
        val state = (controller.get() as LifecycleOwner).lifecycle.currentState
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
        stack.remove(controller)
    }

    private fun describe(intent: Intent) = listOfNotNull(
        intent.action, intent.data?.toString(), intent.type, intent.getStringExtra(Intent.EXTRA_SUBJECT), intent.getStringExtra(Intent.EXTRA_TEXT)
    ).joinToString(" ")

    /**
     * Shows Android's permission dialog for [ask] over the app. Permissions already granted are answered at once, as
     * Android does, and so are those denied twice (as denied: Android 11 and later show no dialog for them).
     */
    private fun permissionDialog(ask: PermissionAsked) {
        asked = ask
        if (dialog(ask).isEmpty()) {
            val denied = ask.permissions.filter { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
            if (denied.isNotEmpty()) println("Android asks no more (denied twice): ${denied.joinToString { it.substringAfterLast('.') }} denied")
            return reply(ask)
        }
        stack.last().takeIf { (it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }?.pause()
    }

    /** The permissions Android's dialog asks for: those neither granted nor denied twice. */
    private fun dialog(ask: PermissionAsked) = ask.permissions.filter { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED && (denials[it] ?: 0) < 2 }.toTypedArray()

    /** Answers the permission dialog as the person chose; a grant stays granted, a denial is counted. */
    private fun answer(allow: Boolean) {
        val ask = asked as? PermissionAsked ?: return println("no permission is asked")
        val permissions = dialog(ask)
        if (allow) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        if (!allow) permissions.forEach { denials[it] = (denials[it] ?: 0) + 1 }
        reply(ask)
    }

    /** The app's permission result: each permission as the device now holds it; then the next request waiting shows its dialog. */
    private fun reply(ask: PermissionAsked) {
        asked = null
        shadowOf(ask.activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(ask.permissions.size) { app.checkSelfPermission(ask.permissions[it]) }))
        waiting.removeLastOrNull()?.let(::permissionDialog) ?: resumeTop()
    }

    /** The top activity back on top, once Android's dialog or picker over it is gone. */
    private fun resumeTop() {
        val top = stack.lastOrNull() ?: return
        val state = (top.get() as LifecycleOwner).lifecycle.currentState
        if (state == Lifecycle.State.CREATED) top.restart()
        if (!state.isAtLeast(Lifecycle.State.RESUMED)) top.resume()
    }

    /** The picker's answer: [file] as a content Uri of the media store, or written where a capture asked. */
    private fun pick(file: File) {
        val ask = asked as? PickAsked ?: return println("nothing asks for a file")
        if (!file.isFile) return println("no file $file")
        val output = ask.target.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val result = if (output != null) {
            app.contentResolver.openOutputStream(output)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
            Intent()
        } else {
            val uri = MediaStoreProvider.add(app, file)
            Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).apply {
                if (ask.target.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX) || ask.target.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) clipData = ClipData.newRawUri(null, uri)
            }
        }
        asked = null
        println("picked ${file.name}")
        returnFromPicker(ask, Activity.RESULT_OK, result)
    }

    /** The picker gone: the app comes back on top and gets its result as it starts again, before it resumes. */
    private fun returnFromPicker(ask: PickAsked, code: Int, result: Intent?) {
        val top = stack.last()
        uncover()
        shadowOf(ask.activity).receiveResult(ask.intent, code, result)
        top.resume()
    }

    /** Android's back: the permission dialog refused, the picker cancelled, the soft keyboard hidden, or the back key to the topmost window. */
    private fun back() {
        when (val ask = asked) {
            is PermissionAsked -> answer(false)
            is PickAsked -> {
                asked = null
                returnFromPicker(ask, Activity.RESULT_CANCELED, null)
            }
            null -> if (keyboard != null) imm.hideSoftInputFromWindow(keyboard!!.windowToken, 0) else windows().firstOrNull()?.let { root ->
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }
    }

    /**
     * The soft keyboard up or down: Android's window manager gives the window of the focused text field the IME's
     * insets (its lower 2/5), visible, or takes them off, as it does when the keyboard shows or hides.
     */
    private fun keyboard(shown: Boolean) {
        fun ime(root: View?, visible: Boolean) = (root?.windowInsetsController as? InsetsController)?.run {
            onStateChanged(InsetsState(state, true).apply {
                getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(0, root.height * 3 / 5, root.width, root.height).setVisible(visible)
            })
        }
        ime(keyboard, false)
        keyboard = if (shown) windows().firstOrNull { it.findFocus()?.onCheckIsTextEditor() == true } else null
        ime(keyboard, true)
    }

    /** The shown windows of the top activity (its own, dialogs, sheets, popups and menus), topmost first. */
    private fun windows(): List<View> {
        val top = stack.lastOrNull()?.get() ?: return emptyList()
        val roots = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews").toList()
        return roots.filter { root ->
            root.visibility == View.VISIBLE && generateSequence(window(root)?.context ?: root.context) { (it as? ContextWrapper)?.baseContext }.any { it === top }
        }.asReversed()
    }

    /** The window of an activity's or a dialog's root view (a popup's has none). */
    private fun window(root: View) = runCatching { ReflectionHelpers.getField<android.view.Window>(root, "mWindow") }.getOrNull()

    private fun kind(root: View): String {
        val owner = window(root)?.callback.let { (it as? androidx.appcompat.view.WindowCallbackWrapper)?.wrapped ?: it }
        return if (owner is Activity) owner.javaClass.name else owner?.javaClass?.simpleName?.let { "dialog $it" } ?: "popup"
    }

    /** The view of [key] (an id, a text or a content description; `key#2` the second of them), topmost window first. */
    private fun find(key: String): View? {
        val nth = Regex("(.+)#(\\d+)").matchEntire(key)
        val name = nth?.groupValues?.get(1) ?: key
        return windows().flatMap { views(it) }.filter {
            name(it) == name || (it as? TextView)?.text?.toString() == name || it.contentDescription?.toString() == name
        }.getOrNull((nth?.groupValues?.get(2)?.toInt() ?: 1) - 1)
    }

    private fun field(id: String): EditText? = find(id) as? EditText ?: null.also { println("no text field '$id'") }

    private fun views(view: View?): List<View> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun name(view: View): String? =
        if (view.id == View.NO_ID || view.id == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /**
     * A finger on the view of [key]: it is scrolled into sight, then [gesture] touches the middle of what shows of it.
     * A disabled view, one with no size or none in sight takes nothing. A shown modal window above it (a dialog) takes the touch.
     */
    private fun touch(key: String, gesture: (Finger) -> Unit) {
        val view = find(key) ?: return println("no view '$key'")
        if (view.width == 0 || view.height == 0) return println("'$key' has no size: a finger can't touch it")
        if (!view.isEnabled) return println("'$key' is disabled: it takes no touch")
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle(50)
        val shown = Rect()
        if (!view.getGlobalVisibleRect(shown)) return println("'$key' is out of sight")
        gesture(finger(view, shown.exactCenterX(), shown.exactCenterY()))
    }

    /** A finger at a point of [view]'s window (window coordinates), sent to the window that takes it. */
    private inner class Finger(val root: View, val x: Float, val y: Float) {
        private val downAt = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float = 0f, dy: Float = 0f) {
            val event = MotionEvent.obtain(downAt, SystemClock.uptimeMillis(), action, x + dx, y + dy, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun finger(view: View, x: Float, y: Float): Finger {
        val own = view.rootView
        val above = windows().takeWhile { it !== own }.firstOrNull { root ->
            val flags = (root.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            // only a shown window: one Android shows to the app, laid out (a dismissed or not yet drawn one takes nothing)
            flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 &&
                root.windowVisibility == View.VISIBLE && root.width > 0
        }
        val root = above?.also { println("(the ${kind(it)} window above takes the touch)") } ?: own
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        val ownAt = IntArray(2).also { own.getLocationOnScreen(it) }
        return Finger(root, x + ownAt[0] - at[0], y + ownAt[1] - at[1])
    }

    private fun tap(finger: Finger) {
        // Frames come with the device's clock, as in hold (else an animation the press starts moves it on by its length,
        // past the long-press timeout: the tap becomes a long press, and the row's click is lost).
        ShadowChoreographer.setPaused(true)
        finger.send(MotionEvent.ACTION_DOWN)
        idle(50)
        finger.send(MotionEvent.ACTION_UP)
        ShadowChoreographer.setPaused(false)
    }

    private fun hold(finger: Finger, millis: Long) {
        // While held, frames come with the device's clock instead of moving it on themselves (else an animation
        // the press starts runs to its end at once).
        ShadowChoreographer.setPaused(true)
        finger.send(MotionEvent.ACTION_DOWN)
        for (t in 0 until millis step 50) idle(minOf(50, millis - t))
        finger.send(MotionEvent.ACTION_UP)
        ShadowChoreographer.setPaused(false)
    }

    /** A row's swipe: to the edge of the window it was pressed in (a finger stays on the screen), in 10 moves over 200 ms. */
    private fun swipe(finger: Finger, direction: String) {
        val sign = when (direction) { "left" -> -1; "right" -> 1; else -> return println("swipe left or right") }
        val width = if (sign < 0) finger.x else finger.root.width - 1 - finger.x
        finger.send(MotionEvent.ACTION_DOWN)
        for (i in 1..10) {
            idle(20)
            finger.send(MotionEvent.ACTION_MOVE, sign * width * i / 10)
        }
        finger.send(MotionEvent.ACTION_UP, sign * width)
    }

    /** Presses the first view and moves to the middle of the second in 20 moves over 600 ms, then lifts. */
    private fun drag(args: String) {
        val words = args.split(" ")
        val (from, to) = (1 until words.size).map { words.take(it).joinToString(" ") to words.drop(it).joinToString(" ") }
            .firstOrNull { (a, b) -> find(a) != null && find(b) != null } ?: return println("drag <from> <to>: no such two views")
        val target = find(to)!!
        touch(from) { finger ->
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            val dx = at[0] + target.width / 2f - finger.x
            val dy = at[1] + target.height / 2f - finger.y
            // Frames come with the device's clock (a list's auto-scroll at its edge posts one each frame).
            ShadowChoreographer.setPaused(true)
            finger.send(MotionEvent.ACTION_DOWN)
            for (i in 1..20) {
                idle(30)
                finger.send(MotionEvent.ACTION_MOVE, dx * i / 20, dy * i / 20)
            }
            finger.send(MotionEvent.ACTION_UP, dx, dy)
            ShadowChoreographer.setPaused(false)
        }
    }

    private fun screen() {
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { shown ->
            toast = shown
            println("toast: " + (views(shown.view).filterIsInstance<TextView>().joinToString(" ") { it.text }.ifEmpty { ShadowToast.getTextOfLatestToast().orEmpty() }))
        }
        val windows = windows()
        if (windows.isEmpty()) println("(no activity open)")
        windows.forEach { root ->
            println("== ${kind(root)}")
            views(root).forEach { view ->
                val text = (view as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
                val description = view.contentDescription?.let { " [$it]" } ?: ""
                val state = (if ((view as? android.widget.Checkable)?.isChecked == true) " (checked)" else "") + if (!view.isEnabled) " (disabled)" else ""
                val id = name(view)?.let { "#$it " } ?: ""
                if (id.isNotEmpty() || text.isNotEmpty() || description.isNotEmpty()) println("  $id${view.javaClass.simpleName}$text$description$state")
            }
        }
        when (val ask = asked) {
            is PermissionAsked -> println("Android asks to allow ${dialog(ask).joinToString { it.substringAfterLast('.') }}: allow or deny" +
                if (waiting.isEmpty()) "" else " (${waiting.size} more request(s) waiting, shown in turn)")
            is PickAsked -> println("the picker is open (${describe(ask.target)}): pick <file> or back")
            null -> {}
        }
    }

    /** A PNG of what shows: each window drawn where it stands (a dialog's over its dim), the topmost last. */
    private fun shot(file: String) {
        val windows = windows().asReversed().ifEmpty { return println("(no activity open)") }
        val base = windows.first()
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            // the window manager places a dialog smaller than the screen by its gravity (none: centred) and its x/y offsets, as
            // Android does (Robolectric's frame has the offsets alone, from the top left)
            (root.layoutParams as? WindowManager.LayoutParams)?.takeIf { it.type == WindowManager.LayoutParams.TYPE_APPLICATION }
                ?.let { lp -> Rect().also { Gravity.apply(lp.gravity, root.width, root.height, Rect(0, 0, base.width, base.height), lp.x, lp.y, it) } }
                ?.let { at[0] = it.left; at[1] = it.top }
            // the window manager's dim behind a dialog or sheet (else a sheet's page reads as the page below)
            (root.layoutParams as? WindowManager.LayoutParams)?.takeIf { it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0 }
                ?.let { canvas.drawColor(android.graphics.Color.argb((it.dimAmount * 255).toInt(), 0, 0, 0)) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file (${bitmap.width}x${bitmap.height})")
    }

    private companion object {
        val PICKS = setOf(
            Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_PICK_IMAGES,
            MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE,
        )
    }
}
