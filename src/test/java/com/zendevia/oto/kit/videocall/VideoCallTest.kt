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
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.signIn
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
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
        signIn(app)
        initializeOtoKit()
        goOnline(server)
        val console = openConsole(app)
        waitFor { server.oto.subscriberCount("oto:visitor_feed:cc551:vf561") == 1 }
        waitFor { server.oto.subscriberCount("oto:agent:private:cc551:u5Kd2p") == 1 }
        val visitor = OtoVisitor(server, "cc551", "vis931", "vf561")
        visitor.call()
        val home = { OtoFragmentRealHomeBinding.bind(console(console)!!.requireView()) }
        home().tabInbox.tabRoot.performClick()
        val rows = { console(console)!!.childFragmentManager.fragments.first { it.javaClass.simpleName == "InboxFragment" }.requireView().findViewById<RecyclerView>(com.zendevia.oto.kit.R.id.recyclerView) }
        waitFor { rows().adapter?.itemCount == 1 }
        // The Inbox row as its adapter binds it (the pager's page is not laid out under Robolectric).
        @Suppress("UNCHECKED_CAST") val adapter = rows().adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.createViewHolder(rows(), adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
        val answer = OtoItemPartialVisitorBinding.bind(row.itemView).answerCall
        assertTrue(answer.visibility == android.view.View.VISIBLE)
        return visitor to { answer.performClick() }
    }

    fun openCall(app: Application): ActivityController<OtoCallContainerActivity> {
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == OtoCallContainerActivity::class.java.name }
        return Robolectric.buildActivity(OtoCallContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** The call screen finishes; once it is gone the call is over. */
    fun ended(call: ActivityController<OtoCallContainerActivity>) {
        waitFor { call.get().isFinishing }
        call.pause().stop().destroy()
        waitFor { VideoChatClient.state.value is VideoCallState.IDLE }
    }

    /** The visitor's side of the call: joins the call's channel on an engine of its own. */
    fun visitorJoins(app: Application, server: StandInServer): RtcEngine {
        val channel = server.data.all("oto_calls") { it.str("visitor_id") == "vis931" }.single()
            .getAsJsonObject("credential").getAsJsonObject("agora").str("channel")
        val engine = RtcEngine.create(RtcEngineConfig().apply { mContext = app; mAppId = "stand-in-agora-app"; mEventHandler = object : IRtcEngineEventHandler() {} })
        engine.joinChannel("", channel, 0, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_BROADCASTER })
        return engine
    }
}

@RunWith(RobolectricTestRunner::class)
class AnswerCallTest {
    @Test
    fun answerJoinsAndHangUpEnds() {
        val app = Host.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            val (_, answer) = Call.dialingVisitor(app, server)
            answer()
            val call = Call.openCall(app)
            Call.visitorJoins(app, server)
            waitFor { VideoChatClient.state.value is VideoCallState.Connected }

            val screen = { com.zendevia.oto.vc.databinding.VcFragmentVideoChatBinding.bind(call.get().supportFragmentManager.fragments.first().requireView()) }
            screen().hangUp.performClick()
            val confirm = { org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog }
            waitFor { confirm().isShowing }
            confirm().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            Call.ended(call)
            assertTrue(server.data.all("oto_calls") { true }.isEmpty())
        } finally {
            RtcEngine.destroy()
            server.shutdown()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class VisitorHangUpTest {
    @Test
    fun theVisitorsHangUpEndsTheCall() {
        val app = Host.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            val (visitor, answer) = Call.dialingVisitor(app, server)
            answer()
            val call = Call.openCall(app)
            Call.visitorJoins(app, server)
            waitFor { VideoChatClient.state.value is VideoCallState.Connected }
            visitor.hangUp(server.data.all("oto_calls") { true }.single().str("conversation_id")!!)
            // "The call has ended": its OK ends the screen.
            val ended = { org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
            waitFor { ended()?.isShowing == true }
            ended()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            Call.ended(call)
        } finally {
            RtcEngine.destroy()
            server.shutdown()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionRefusedTest {
    @Test
    fun aRefusedPermissionLeavesTheCallUnanswered() {
        val app = Host.start()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val server = startStandIn()
        try {
            val (_, answer) = Call.dialingVisitor(app, server)
            answer()
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            assertTrue(server.data.all("oto_calls") { true }.isEmpty())
            assertTrue(shadowOf(app).peekNextStartedActivity()?.component?.className != OtoCallContainerActivity::class.java.name)
        } finally {
            server.shutdown()
        }
    }
}
