package com.velsalin.library.content.management

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.auth.activity.LoginWebViewActivity
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.network.ServiceManager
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
            // So does the content repository's service, made once for the first test's server: made again, as a new process would.
            val made = NetworkContentRepository::class.java.getDeclaredField("webService\$delegate").apply { isAccessible = true }.get(null)
            made.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(made, ServiceManager.getService(ICMWebService::class.java))
            block()
        } finally {
            server.shutdown()
        }
    }

    /** The rows' texts, after a layout pass (the window's frames don't run while the test waits). */
    fun texts(list: RecyclerView): List<String> = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }.let { (0 until it.childCount) }.flatMap { i ->
        val row = list.getChildAt(i)
        listOf(R.id.tvPlayList, R.id.tvTitle).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
    }

    /** Opens the activity [from] asked Android to start, as Android would. */
    inline fun <reified A : Activity> follow(from: Activity): A {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        check(intent.component?.className == A::class.java.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }
}
