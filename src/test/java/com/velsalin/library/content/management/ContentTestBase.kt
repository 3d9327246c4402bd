package com.velsalin.library.content.management

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.auth.activity.LoginWebViewActivity
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import host.Browser
import host.Host
import host.offMain
import host.startStandIn
import host.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Content's tests: the app started from its manifest, signed in at the stand-in with the seeded business current;
 * [signedIn]'s data step changes the stand-in's data before the sign-in reads it.
 */
abstract class ContentTestBase {
    lateinit var server: StandInServer

    fun signedIn(data: (StandInServer) -> Unit = {}, block: () -> Unit) {
        Host.start()
        server = startStandIn()
        try {
            data(server)
            val web = Robolectric.buildActivity(LoginWebViewActivity::class.java).setup().get()
            Browser(web.binding.webview).run { open(); submit(emptyMap()) }
            waitFor { web.isFinishing }
            val auth = ARouter.getInstance().navigation(IAuthProvider::class.java)
            // The session store outlives a test in this JVM: the business is read again, as a new process would.
            offMain { Api.changeCurrentBusinessAsync("bHg71", forceRefresh = true); auth.changeCurrentChannelAsync("c501") }
            block()
        } finally {
            server.shutdown()
        }
    }

    /** Opens the activity [from] asked Android to start, as Android would. */
    inline fun <reified A : Activity> follow(from: Activity): A {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        check(intent.component?.className == A::class.java.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }
}
