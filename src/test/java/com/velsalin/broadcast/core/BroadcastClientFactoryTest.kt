/*
 * Tests the clients BroadcastClientFactory makes, under Robolectric, in a host activity that has a
 * front camera and a microphone. newClient builds a client and records the class names of its
 * events and its state changes in the test's lists. broadcast then drives that client through
 * prepare, start and stop, waiting at each step, and checks the recorded order. The tests cover
 * both client types and which state changes a client accepts.
 */
package com.velsalin.broadcast.core

import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.fragment.app.FragmentActivity
import com.velsalin.broadcast.premium.PremiumBroadcastClient
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import host.Host
import host.waitFor
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog

@RunWith(NewProcessTestRunner::class)
class BroadcastClientFactoryTest {

    /**
     * Filled by the listeners newClient adds; each test builds one client, so the list holds only
     * that client's history.
     */
    private val events = mutableListOf<String>()
    /**
     * States in the order the client reported them, compared against complete expected sequences.
     */
    private val states = mutableListOf<BroadcastState>()

    /** The client the factory makes for [type] in a host activity with a front camera and a microphone, and its container. */
    private fun newClient(type: ClientType, config: BroadcastConfig): Pair<IBroadcastClient, VideoContainer> {
        val app = Host.start()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        // Registers camera "0" as front-facing so prepare has a camera to open.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container becomes the activity's content, so its video views live in a laid-out
        // window.
        val container = VideoContainer(activity).also { activity.setContentView(it) }

        // The lambda hands the given config to the factory; the assertion checks that the factory
        // honoured type.
        val client = BroadcastClientFactory(app) { config }.newClient(type)
        assertEquals(type, client.clientType)
        // Only each event's simple class name is kept; the waits later match names such as
        // Connected and Disconnected.
        client.addEventListener { events += it.javaClass.simpleName }
        client.addOnBroadcastStateChangeListener { states += it }
        return client to container
    }

    /** The client the factory makes for [type], prepared, started and stopped. */
    private fun broadcast(type: ClientType, config: BroadcastConfig, whileLive: (IBroadcastClient, VideoContainer) -> Unit = { _, _ -> }) {
        val (client, container) = newClient(type, config)
        client.prepare(container, container.context as FragmentActivity)
        // prepare finishes asynchronously, so start is called only once PREPARED is reached.
        waitFor { client.currentState == BroadcastState.PREPARED }
        client.start(StreamConfig("rtmps://ingest.example:443/app/", "sk_live_1"))
        // Connection is awaited through the Connected event rather than a state, and only then
        // does whileLive run.
        waitFor { "Connected" in events }
        whileLive(client, container)
        client.stop()
        waitFor { "Disconnected" in events }
        // Exactly these three states, so a plain broadcast must report no other state in between.
        assertEquals(listOf(BroadcastState.PREPARED, BroadcastState.STARTED, BroadcastState.STOPPED), states)
        // The first two events must be Connecting and then Connected; later events are not
        // checked.
        assertEquals(listOf("Connecting", "Connected"), events.take(2))
        client.release()
    }

    @Test
    fun basicClientConnectsWithTheStreamUrlAndKeyAndDisconnectsOnStop() {
        broadcast(ClientType.BASIC, BroadcastConfig.forBasic("Alex", VideoConfig()))
    }

    @Test
    fun premiumClientJoinsItsChannelAndSeesACoHostJoinAndLeave() {
        // The 1 passed to forPremium matches the uid whose view must still exist at the end, while
        // the guest joins below as uid 2.
        broadcast(ClientType.PREMIUM, BroadcastConfig.forPremium("app-1", 1, "Alex", "token", "ls-1", VideoConfig())) { client, container ->
            val guest = RtcEngine.create(RtcEngineConfig().apply {
                mContext = container.context.applicationContext; mAppId = "app-1"; mEventHandler = object : IRtcEngineEventHandler() {}
            })!!
            // The guest joins as a broadcaster with uid 2, so the client's engine sees a remote
            // user.
            guest.joinChannel("token", "ls-1", 2, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_BROADCASTER })
            val rtcLog = { ShadowLog.getLogsForTag("LS-AGORA_ENGINE-CAMERA").map { it.msg } }
            // Waits on the engine's log rather than a callback; the tag and message prefix must
            // match what the client logs.
            waitFor { rtcLog().any { it.startsWith("onUserJoined, uid=2") } }
            (client as PremiumBroadcastClient).onUserJoin(LiveStreamActiveStreamer(2, "Sam"))
            waitFor { container.getVideoViewByUid(2) != null }

            guest.leaveChannel()
            // The offline log line for uid 2 must appear before the client is told the co-host
            // left.
            waitFor { rtcLog().any { it.startsWith("onUserOffline. uid=2") } }
            client.onUserLeave(LiveStreamActiveStreamer(2, "Sam"))
            waitFor { container.getVideoViewByUid(2) == null }
            // Removing the guest's tile must leave the host's own view for uid 1 in place.
            assertNotNull(container.getVideoViewByUid(1))
        }
    }

    @Test
    fun theStateMachineTakesOnlyLegalTransitions() {
        val (client, container) = newClient(ClientType.BASIC, BroadcastConfig.forBasic("Alex", VideoConfig()))
        // Each call here comes out of order for the client's state, and none of them may change
        // that state.
        client.start(StreamConfig("rtmps://ingest.example:443/app/", "sk_live_1")) // not prepared
        client.pause()
        // start before prepare and pause before start both leave the client IDLE.
        assertEquals(BroadcastState.IDLE, client.currentState)
        client.prepare(container, container.context as FragmentActivity)
        waitFor { client.currentState == BroadcastState.PREPARED }
        client.stop() // a prepared client has nothing to stop
        client.resume(false)
        client.start(StreamConfig("rtmps://ingest.example:443/app/", "sk_live_1"))
        waitFor { "Connected" in events }
        client.resume(false) // not paused
        client.pause()
        // A second pause while paused is refused, so PAUSED shows up only once.
        client.pause()
        client.resume(true)
        client.stop()
        client.start(StreamConfig("rtmps://ingest.example:443/app/", "sk_live_1")) // stopped for good
        // Five recorded transitions: every refused call adds nothing, including the start after
        // stop.
        assertEquals(listOf(BroadcastState.PREPARED, BroadcastState.STARTED, BroadcastState.PAUSED, BroadcastState.RESUMED,
            BroadcastState.STOPPED), states)
        client.release()
        // release is checked after the recorded list, through currentState.
        assertEquals(BroadcastState.RELEASED, client.currentState)
    }
}
