/*
 * Tests a visitor's video call as the console agent answers it. Call holds the shared steps, in
 * the order the tests need them: sign in, go online, open the console, have vis931 dial, and take
 * the Inbox row's answer button. Then the call screen opens from its recorded intent, and the
 * visitor joins the call's channel on a second RtcEngine while the test waits for VideoChatClient
 * to report Connected. The test classes cover an agent hang-up with the in-call controls and the
 * monitor, a visitor hang-up, picture-in-picture and refused permissions. Call.ended waits for the
 * client state to return to IDLE, and each finally block destroys RtcEngine and stops the server.
 */
package com.zendevia.oto.kit.videocall

import android.Manifest
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.kit.databinding.OtoFragmentRealHomeBinding
import com.zendevia.oto.kit.databinding.OtoItemPartialVisitorBinding
import com.zendevia.oto.kit.console
import com.zendevia.oto.kit.goOnline
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.later
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.row
import com.zendevia.oto.kit.signIn
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.zendevia.oto.kit.databinding.OtoFragmentDomPreviewBinding
import com.zendevia.oto.kit.monitor.DomPreviewFragment
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.vc.internal.VideoChatViewModel
import com.zendevia.oto.vcc.LensFacing
import androidx.lifecycle.ViewModelProvider
import com.velsalin.viewmodel.CachedViewModelStore
import host.Host
import host.startStandIn
import host.waitFor
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.server.OtoVisitor
import stubs.server.StandInServer
import stubs.server.str

/** A visitor's video call, answered from the console's Inbox (one class a test: the SDK keeps its call state in statics). */
private object Call {

    /** Signs in, opens the console online, and has a visitor dial; returns the Inbox row's answer button's press. */
    fun dialingVisitor(app: Application, server: StandInServer): Pair<OtoVisitor, () -> Unit> {
        // Going online before the console opens lets the console subscribe to the agent's private
        // topic when it starts.
        signIn(app)
        initializeOtoKit()
        goOnline(server)
        val console = openConsole(app)
        // The visitor dials only after the console listens on the feed's topic and the agent's
        // private topic.
        waitFor { server.oto.subscriberCount("oto:visitor_feed:cc551:vf561") == 1 }
        waitFor { server.oto.subscriberCount("oto:agent:private:cc551:u5Kd2p") == 1 }
        val visitor = OtoVisitor(server, "cc551", "vis931", "vf561")
        visitor.call()
        val home = { OtoFragmentRealHomeBinding.bind(console(console)!!.requireView()) }
        // Switches the console to its Inbox tab, where the call's row appears.
        home().tabInbox.tabRoot.performClick()
        // InboxFragment is found by its simple class name; the lambda looks it up again on each
        // call.
        val rows = { console(console)!!.childFragmentManager.fragments.first { it.javaClass.simpleName == "InboxFragment" }.requireView().findViewById<RecyclerView>(com.zendevia.oto.kit.R.id.recyclerView) }
        waitFor { rows().adapter?.itemCount == 1 }
        // Binds the single row once; the button is kept for the deferred press.
        val answer = OtoItemPartialVisitorBinding.bind(row(rows())).answerCall
        // A dialing visitor's row shows the answer button.
        assertTrue(answer.visibility == android.view.View.VISIBLE)
        // The press is returned rather than made, so each test decides when to answer.
        return visitor to { answer.performClick() }
    }

    fun openCall(app: Application): ActivityController<OtoCallContainerActivity> {
        // peek leaves the intent queued; the wait passes only when the next started activity is
        // the call container.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == OtoCallContainerActivity::class.java.name }
        // Takes that intent off the queue and brings the call screen to resumed.
        return Robolectric.buildActivity(OtoCallContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** A tap on the call screen, whose taps count once each half second. */
    fun tap(view: android.view.View) = Thread.sleep(600).also { view.performClick() }

    /** The call screen finishes; once it is gone the call is over. */
    fun ended(call: ActivityController<OtoCallContainerActivity>) {
        // Waits for the screen to finish itself, then tears it down, and only then checks that the
        // client is back to IDLE.
        waitFor { call.get().isFinishing }
        call.pause().stop().destroy()
        waitFor { VideoChatClient.state.value is VideoCallState.IDLE }
    }

    /** The dialing visitor answered, the call screen open and the visitor's engine (reporting to [heard]) joined. */
    fun connected(app: Application, server: StandInServer, heard: MutableList<String> = mutableListOf()): Pair<OtoVisitor, ActivityController<OtoCallContainerActivity>> {
        // Order matters: answer, then open the call screen, then have the visitor join, then wait
        // for Connected.
        val (visitor, answer) = dialingVisitor(app, server)
        answer()
        val call = openCall(app)
        visitorJoins(app, server, heard)
        waitFor { VideoChatClient.state.value is VideoCallState.Connected }
        return visitor to call
    }

    /** The visitor's side of the call: joins the call's channel on an engine of its own. */
    fun visitorJoins(app: Application, server: StandInServer, heard: MutableList<String> = mutableListOf()): RtcEngine {
        // single() throws unless exactly one call row exists for vis931; the channel name comes
        // from its credential.agora.channel.
        val channel = server.data.all("oto_calls") { it.str("visitor_id") == "vis931" }.single()
            .getAsJsonObject("credential").getAsJsonObject("agora").str("channel")
        // The visitor's own engine; its handler writes mute and video events into heard as text,
        // for example "audio muted true".
        val engine = RtcEngine.create(RtcEngineConfig().apply { mContext = app; mAppId = "stand-in-agora-app"; mEventHandler = object : IRtcEngineEventHandler() {
            override fun onUserMuteAudio(uid: Int, muted: Boolean) { heard += "audio muted $muted" }
            override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) { heard += "video enabled $enabled" }
        } })
        // Joins with an empty token and uid 0, which lets the SDK pick the uid, as a broadcaster
        // so that its media flows.
        engine.joinChannel("", channel, 0, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_BROADCASTER })
        return engine
    }
}

/**
 * The agent answers, uses the in-call controls and the visitor's monitor, then hangs up.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerCallTest {
    @Test
    fun answerJoinsAndHangUpEnds() {
        val app = Host.start()
        // Both permissions are granted before answering; PermissionRefusedTest denies them
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            // The channel lets the agent invite the visitor's camera.
            server.data.find("chat_channels", "cc551")!!.add("config", com.google.gson.JsonParser.parseString("""{"camera_permission":"CAMERA_PERMISSION_INVITE_ONLY"}"""))
            val heard = mutableListOf<String>()
            // The visitor's engine reports its mute and video events into heard.
            val (_, call) = Call.connected(app, server, heard)
            // The call's progress report goes out (every 10 s while the call lasts).
            waitFor { server.data.pixelEvents.any { it.params["event_type"] == "chat_channel:call_progress" && it.params["visitor_id"] == "vis931" } }

            // The call activity's first fragment is the video chat screen; the lambda rebinds it
            // on each call.
            val screen = { com.zendevia.oto.vc.databinding.VcFragmentVideoChatBinding.bind(call.get().supportFragmentManager.fragments.first().requireView()) }
            // Flip turns to the rear camera; mic and camera off reach the visitor's side.
            val chat = ViewModelProvider(CachedViewModelStore.viewModelStore, ViewModelProvider.AndroidViewModelFactory(app))[VideoChatViewModel::class.java]
            // The connection is up once both buttons are activated (on) and the waiting view is
            // hidden.
            waitFor { screen().muteMic.isActivated && screen().muteCamera.isActivated && !screen().waitting.isShown }
            // Each tap sleeps 600 ms, which is longer than the half-second window, so consecutive
            // taps all count.
            Call.tap(screen().flipCamera)
            waitFor { chat.client.cameraController.lensFacing == LensFacing.BACK }
            Call.tap(screen().muteMic)
            Call.tap(screen().muteCamera)
            // The visitor's engine must see its audio muted and the agent's local video disabled.
            waitFor { heard.containsAll(listOf("audio muted true", "video enabled false")) }
            // After muting, both buttons lose their activated state.
            waitFor { !screen().muteMic.isActivated && !screen().muteCamera.isActivated }
            // The invite asks the visitor for their camera.
            waitFor { screen().inviteVisitorTurnOnCamera.isShown }
            Call.tap(screen().inviteVisitorTurnOnCamera)
            // The invite tap opens a dialog whose sendInvite button sends the request.
            waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.zendevia.oto.kit.R.id.sendInvite).performClick()
            // The request goes out as a request_visitor_camera_access event on the visitor's
            // message topic.
            waitFor { server.oto.messagesOn("oto:message:cc551:vis931").any { it.event == "request_visitor_camera_access" } }

            // The visitor's live monitor (no picture-in-picture here): their page, the product search, navigating them.
            Call.tap(screen().goToDom)
            var started: android.content.Intent? = null
            // Drains the started activities until the monitor's intent and discards the ones
            // before it; the sequence ends at the first null.
            waitFor { started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == OtoMonitorActivity::class.java.name }; started != null }
            val monitor = Robolectric.buildActivity(OtoMonitorActivity::class.java, started).setup()
            val dom = { OtoFragmentDomPreviewBinding.bind(monitor.get().supportFragmentManager.fragments.first { it is DomPreviewFragment }.requireView()) }
            // The monitor's WebView is given a URL that carries visitorId=vis931.
            waitFor { shadowOf(dom().webView).lastLoadedUrl?.contains("visitorId=vis931") == true }
            dom().searchEditText.setText("week")
            later()
            // "week" must match exactly one product.
            waitFor { dom().productRecyclerView.adapter?.itemCount == 1 }
            // A finger on the found product (the list shows with the soft keyboard, which this test has not) puts its name in the field.
            val list = dom().productRecyclerView.apply { visibility = android.view.View.VISIBLE }.also { waitFor { later(100); it.childCount == 1 } }
            // A tap at the row's centre: a row at left 0 with width 200 gives x = 100.
            val row = list.getChildAt(0); val x = row.left + row.width / 2f; val y = row.top + row.height / 2f; val t = android.os.SystemClock.uptimeMillis()
            // The down at t and the up 50 ms later make a single tap.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
            // The tap puts the product's name into the search field.
            waitFor { later(100); dom().searchEditText.text.toString() == "Leather Weekender" }
            dom().searchEditText.setText("${server.url}bags")
            later()
            waitFor { dom().productRecyclerView.adapter?.itemCount == 0 }
            // GO on a URL sends a navigate event to the visitor.
            dom().searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO)
            waitFor { server.oto.messagesOn("oto:message:cc551:vis931").any { it.event == "navigate" } }

            // The hang-up asks for confirmation in an AlertDialog; its positive button ends the
            // call.
            Call.tap(screen().hangUp)
            val confirm = { org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog }
            waitFor { confirm().isShowing }
            confirm().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            Call.ended(call)
            // The monitor's search shows only while the call streams.
            waitFor { later(100); !dom().searchContainer.isShown }
            // The monitor is torn down only after its search has hidden.
            monitor.pause().stop().destroy()
            // After the hang-up no oto_calls row remains.
            assertTrue(server.data.all("oto_calls") { true }.isEmpty())
        } finally {
            // Releases the SDK's static engine even when the test fails.
            RtcEngine.destroy()
            server.shutdown()
        }
    }
}

/**
 * The visitor hangs up; the agent confirms the ended dialog.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorHangUpTest {
    @Test
    fun theVisitorsHangUpEndsTheCall() {
        val app = Host.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            val (visitor, call) = Call.connected(app, server)
            // A second party joins the call's channel and leaves: the visitor's video stays in the big preview.
            val screen = { com.zendevia.oto.vc.databinding.VcFragmentVideoChatBinding.bind(call.get().supportFragmentManager.fragments.first().requireView()) }
            // The visitor's video must be in the big preview before the second party joins.
            waitFor { screen().previewContainer.hasBigPreview() }
            // A second engine joins the same channel and leaves right away.
            Call.visitorJoins(app, server).leaveChannel()
            waitFor { screen().waitting.isShown }
            later()
            // After pending work has run, the big preview still holds the visitor's video.
            assertTrue(screen().previewContainer.hasBigPreview())
            // Hangs up the only call by its conversation_id.
            visitor.hangUp(server.data.all("oto_calls") { true }.single().str("conversation_id")!!)
            // "The call has ended": its OK ends the screen.
            val ended = { org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
            waitFor { ended()?.isShowing == true }
            // OK on the "call has ended" dialog lets the screen finish.
            ended()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            Call.ended(call)
        } finally {
            RtcEngine.destroy()
            server.shutdown()
        }
    }
}

/**
 * The call enters picture-in-picture, opens the monitor from it, and ends on the visitor's
 * hang-up.
 */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureTest {
    @Test
    fun pictureInPictureOpensTheMonitorAndAHangUpInItEndsTheCall() {
        val app = Host.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Declares the picture-in-picture feature on the shadow package manager.
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val server = startStandIn()
        try {
            val (visitor, call) = Call.connected(app, server)
            val screen = { com.zendevia.oto.vc.databinding.VcFragmentVideoChatBinding.bind(call.get().supportFragmentManager.fragments.first().requireView()) }
            val appbar = { call.get().findViewById<android.view.View>(com.zendevia.oto.kit.R.id.appbar).isShown }
            // The system reports what the activity asked for.
            val pip = { on: Boolean -> org.robolectric.util.ReflectionHelpers.setField(shadowOf(call.get()), "isInPictureInPictureMode", on); call.get().onPictureInPictureModeChanged(on, app.resources.configuration) }
            // Leaving the app takes the call into PiP: no app bar, no controls; leaving PiP brings them back.
            call.userLeaving()
            // isInPictureInPictureMode turns true once the activity has asked for it; pip(true)
            // then plays the system's confirmation.
            waitFor { call.get().isInPictureInPictureMode }
            pip(true)
            // In picture-in-picture the client's pipState is true and both the app bar and the
            // controls are hidden.
            waitFor { VideoChatClient.pipState.value && !appbar() && !screen().bottomDecorator.isShown }
            pip(false)
            // Leaving picture-in-picture restores both.
            waitFor { !VideoChatClient.pipState.value && appbar() && screen().bottomDecorator.isShown }
            // The monitor button goes into PiP, and PiP opens the visitor's monitor.
            Call.tap(screen().goToDom)
            // The monitor button enters picture-in-picture first.
            waitFor { call.get().isInPictureInPictureMode }
            pip(true)
            // The monitor opens only after the mode change is confirmed.
            waitFor { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == OtoMonitorActivity::class.java.name } }
            // The visitor's hang-up in PiP: a toast, and the call ends.
            visitor.hangUp(server.data.all("oto_calls") { true }.single().str("conversation_id")!!)
            // A hang-up during picture-in-picture shows the ended text as a toast, not as a
            // dialog.
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(com.zendevia.oto.commonui.R.string.vc_the_call_has_ended) }
            Call.ended(call)
        } finally {
            RtcEngine.destroy()
            server.shutdown()
        }
    }
}

/**
 * Denied permissions: pressing answer starts no call.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRefusedTest {
    @Test
    fun aRefusedPermissionLeavesTheCallUnanswered() {
        val app = Host.start()
        // Both permissions are denied before the visitor dials.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            val (_, answer) = Call.dialingVisitor(app, server)
            answer()
            // Any toast counts; its text is not checked.
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            // No oto_calls row was created.
            assertTrue(server.data.all("oto_calls") { true }.isEmpty())
            // The call screen's intent is not next in the queue.
            assertTrue(shadowOf(app).peekNextStartedActivity()?.component?.className != OtoCallContainerActivity::class.java.name)
        } finally {
            server.shutdown()
        }
    }
}
