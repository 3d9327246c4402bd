package host

import android.os.Looper
import com.velsalin.envconfig.switcher.EnvCheckerActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.util.concurrent.CompletableFuture

/**
 * Starts the stand-in server on a free port and points the current environment at it as a person would: the env
 * checker's values with this port in place of theirs, then Apply (Env.apply). Call after Host.start().
 */
fun startStandIn(): StandInServer {
    val server = StandInServer().start()
    val checker = Robolectric.buildActivity(EnvCheckerActivity::class.java).setup()
    checker.get().binding.etConfig.run { setText(text.toString().replace(Regex("127\\.0\\.0\\.1:\\d+"), "127.0.0.1:${server.port}")) }
    checker.get().binding.btnApply.performClick()
    checker.pause().stop().destroy()
    return server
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
