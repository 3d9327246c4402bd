package host

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.velsalin.envconfig.switcher.EnvCheckerActivity
import com.velsalin.library.auth.activity.LoginActivity
import com.velsalin.library.auth.activity.LoginWebViewActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.util.concurrent.CompletableFuture

/**
 * Starts the stand-in server on [port] (a free one by default) and points the current environment at it as a person
 * would: the env checker's values with this port in place of theirs, then Apply (Env.apply). Call after Host.start().
 */
fun startStandIn(port: Int = 0): StandInServer {
    val server = StandInServer().start(port)
    val checker = Robolectric.buildActivity(EnvCheckerActivity::class.java).setup()
    checker.get().binding.etConfig.run { setText(text.toString().replace(Regex("127\\.0\\.0\\.1:\\d+"), "127.0.0.1:${server.port}")) }
    checker.get().binding.btnApply.performClick()
    checker.pause().stop().destroy()
    return server
}

/** Signs in at the stand-in's OAuth page in the app's login web view ([intent]: the one LoginActivity started). */
fun signInWeb(intent: Intent? = null): LoginWebViewActivity {
    val web = Robolectric.buildActivity(LoginWebViewActivity::class.java, intent).setup().get()
    Browser(web.binding.webview).run { open(); submit(mapOf("password" to "secret")) }
    waitFor { web.isFinishing }
    return web
}

/** The launcher's login: LoginActivity's button, the OAuth page signed in and its result handed back to LoginActivity. */
fun signInFromLauncher(app: Application): LoginActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    login.binding.fwLogin.performClick()
    val started = shadowOf(app).nextStartedActivity
    val web = signInWeb(started)
    shadowOf(login).receiveResult(started, shadowOf(web).resultCode, shadowOf(web).resultIntent)
    return login
}

/** Runs the main looper until [done] (work on other threads posts back to it), at most 30 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs [block] off the main thread, running the main looper meanwhile (Retrofit calls back through it). */
fun <T> offMain(block: suspend () -> T): T {
    val result = CompletableFuture.supplyAsync { runBlocking { block() } }
    waitFor { result.isDone }
    return result.get()
}
