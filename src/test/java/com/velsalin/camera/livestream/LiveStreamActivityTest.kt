package com.velsalin.camera.livestream

import android.Manifest
import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.camera.baseui.livestream.bean.ApiStatus
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.dont_disturb.DoNotDisturbDialogFragment
import com.velsalin.camera.livecontroller.LiveControllerFragment
import com.velsalin.camera.livestream.config.ConfigAndControlFragment
import com.velsalin.camera.livestream.config.PremiumConfigAndControlFragment
import com.velsalin.camera.request.LiveStreamService
import com.velsalin.library.auth.activity.LoginWebViewActivity
import com.velsalin.library.network.ServiceManager
import host.Browser
import host.Host
import host.offMain
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveStreamActivityTest : LiveStreamTestBase() {

    @Test
    fun theRouteOpensTheEventWithItsDetailThePreLiveTipsOfflineAndTheDoNotDisturbPrompt() {
        openLiveStream("ls903", online = false) { controller ->
            val activity = controller.get()
            val share = ViewModelProvider(activity)[LiveStreamShareViewModel::class.java]
            waitFor { share.details.value?.status == ApiStatus.SUCCESS }
            assertEquals("Friday live: tote care", share.details.value!!.data!!.eventName)
            // no connection: the pre-live container shows the connection and battery tips
            waitFor { activity.child(R.id.preLivestreamContainer) is LiveTipFragment }
            val tip = activity.child(R.id.preLivestreamContainer)!!.requireView()
            assertEquals(app.getString(R.string.warning_internet_unstable), tip.findViewById<TextView>(R.id.connectionTip).text)
            // Do Not Disturb is off, so the prompt comes a second after opening
            waitFor { activity.supportFragmentManager.findFragmentByTag("DND") is DoNotDisturbDialogFragment }
        }
    }

    @Test
    fun anIvsEventPassesTheNetworkTestAndGoesLiveAfterTheCountdownAndTheServerIsTold() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            waitFor { activity.child(R.id.preLivestreamContainer) is ConfigAndControlFragment }
            val config = activity.child(R.id.preLivestreamContainer)!!.requireView()
            waitFor { activity.broadcast.liveStreamInfo.value != null }
            config.findViewById<View>(R.id.btn_config)!!.performClick()
            waitFor { // the network test runs its steps on the main clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                config.findViewById<TextView>(R.id.btn_config)!!.text == app.getString(R.string.network_optimized)
            }
            goLive(activity)
            waitFor { row("ls903").get("status").asString == "active" }
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.liveController) is LiveControllerFragment)
        }
    }

    @Test
    fun whileLiveTheHostPausesResumesAndEndsAndTheEndScreenShowsTheInsights() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            goLive(activity)
            activity.tap(R.id.liveController, R.id.liveX)
            waitFor { activity.supportFragmentManager.fragments.any { it is com.velsalin.camera.pausedialog.PauseEndDialog && it.isResumed } }
            activity.pauseEndDialogButton(R.id.pauseBtn)
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PAUSED && row("ls903").get("status").asString == "paused" }

            activity.tap(R.id.liveController, R.id.resume)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.RESUMED && row("ls903").get("status").asString == "active" }

            activity.tap(R.id.liveController, R.id.liveX)
            waitFor { activity.supportFragmentManager.fragments.any { it is com.velsalin.camera.pausedialog.PauseEndDialog && it.isResumed } }
            activity.pauseEndDialogButton(R.id.endBtn)
            waitFor { row("ls903").get("status").asString == "completed" }
            val end = activity.supportFragmentManager.fragments.filterIsInstance<EndFragment>().single()
            waitFor { end.requireView().visibility == View.VISIBLE }
            assertEquals("0", end.requireView().findViewById<TextView>(R.id.audienceInfo)!!.text.toString())
        }
    }

    @Test
    fun theBroadcastControlsFlipTheCameraMuteTheMicrophoneAndShowTheAudiencePreview() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            goLive(activity)
            val vm = activity.broadcast
            val lens = vm.lensFacing.value
            val mic = vm.microphoneEnabled.value
            activity.tap(R.id.broadcast, R.id.cameraSwitcher)
            activity.tap(R.id.broadcast, R.id.microphone)
            waitFor { vm.lensFacing.value != lens }
            waitFor { vm.microphoneEnabled.value != mic }
            activity.tap(R.id.broadcast, R.id.gridLine)
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.broadcastOverlayContainer) is com.velsalin.camera.AudiencePreviewFragment }
        }
    }

    @Test
    fun aPremiumEventGoesLiveOnTheRtcClient() {
        openLiveStream("ls901") { controller ->
            val activity = controller.get()
            waitFor { activity.child(R.id.preLivestreamContainer) is PremiumConfigAndControlFragment }
            hostPermissionRequest()
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
            activity.child(R.id.preLivestreamContainer)!!.requireView().findViewById<View>(R.id.goLiveBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.STARTED && row("ls901").get("status").asString == "active" }
        }
    }

    @Test
    fun goingLiveOnAnEventInReplayIsRefusedAndEndsInTheFatalErrorDialog() {
        openLiveStream("ls902") { controller ->
            val activity = controller.get()
            waitFor { activity.child(R.id.preLivestreamContainer) is PremiumConfigAndControlFragment }
            hostPermissionRequest()
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
            activity.child(R.id.preLivestreamContainer)!!.requireView().findViewById<View>(R.id.goLiveBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals(BroadcastState.PREPARED, activity.broadcast.broadcastState.value)
            assertEquals("replay", row("ls902").get("status").asString)
        }
    }
}
