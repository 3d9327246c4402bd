package com.velsalin.library.content.management

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.velsalin.library.content.management.activity.VideoListActivity
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.fragment.VideoListFragment
import org.junit.Assert.assertEquals
import java.time.Duration
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.content.management.video.product.list.repo.VideoProductRepository
import com.velsalin.library.network.ServiceManager
import host.signInWeb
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
            signInWeb()
            val auth = ARouter.getInstance().navigation(IAuthProvider::class.java)
            // The session store outlives a test in this JVM: the business is read again, as a new process would.
            offMain { Api.changeCurrentBusinessAsync("bHg71", forceRefresh = true); auth.changeCurrentChannelAsync("c501") }
            // So do the content repositories' services, made once for the first test's server: made again, as a new process would.
            for (repo in listOf(NetworkContentRepository::class.java, VideoProductRepository::class.java)) {
                val made = repo.getDeclaredField("webService\$delegate").apply { isAccessible = true }.get(null)
                made.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(made, ServiceManager.getService(ICMWebService::class.java))
            }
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

    fun hub(): VideoListActivity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()

    /** The screen's timers (debounce, the post's pause) run on the main clock: it moves on. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun list(activity: FragmentActivity): RecyclerView {
        val fragment = { activity.supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().lastOrNull() }
        waitFor { fragment()?.view != null }
        return fragment()!!.binding.list
    }

    /** Taps [row] on [host], runs the editor it opens through [edit], and hands the editor's result back. */
    inline fun <reified A : Activity> edit(host: Activity, row: View, edit: (A) -> Unit) {
        row.performClick()
        val started = shadowOf(host).nextStartedActivityForResult ?: error("no editor started")
        assertEquals(A::class.java.name, started.intent.component?.className)
        val editor = Robolectric.buildActivity(A::class.java, started.intent).setup().get()
        edit(editor)
        waitFor { editor.isFinishing }
        shadowOf(host).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    /** The live list from the hub, and the detail of its row [caption]. */
    fun detail(caption: String): LiveStreamDetailActivity {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.tvLiveStream)?.isShown == true }
        hub.findViewById<View>(R.id.tvLiveStream).performClick()
        val live = follow<VideoListContainerActivity>(hub)
        val rows = list(live)
        waitFor { later(); texts(rows).contains(caption) }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(rows).isNotEmpty() && it.findViewById<TextView>(R.id.tvTitle)?.text == caption }.performClick()
        return follow<LiveStreamDetailActivity>(live)
    }

    fun detailTitle(detail: Activity) = detail.findViewById<TextView>(R.id.tvDetailTitle)?.text?.toString()
}
