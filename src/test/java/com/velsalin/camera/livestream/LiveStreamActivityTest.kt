/*
 * Drives LiveStreamActivity end to end under Robolectric against the server the base class starts:
 * each test opens an event by id and acts on the real fragments and views. Where the screen waits
 * on timers, such as countdowns and network-test steps, the main looper is advanced by hand with
 * idleFor. The server's live_streams row shows what the app reported. The tests cover the pre-live
 * screen, going live with either client type, pausing on a lost connection, the host's controls,
 * image overlays, a restarted screen and a refused go-live.
 */
package com.velsalin.camera.livestream

import android.Manifest
import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.VideoContainer
import com.velsalin.camera.connection.NetworkStatusFragment
import stubs.server.ChatCoHost
import android.widget.TextView
import android.graphics.Bitmap
import android.net.Uri
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import com.velsalin.camera.bottom.BottomBarFragment
import java.io.File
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StandInServer
import java.time.Duration

@RunWith(NewProcessTestRunner::class)
class LiveStreamActivityTest : LiveStreamTestBase() {

    @Test
    fun theRouteOpensTheEventWithItsDetailThePreLiveTipsOfflineAndTheDoNotDisturbPrompt() {
        // online = false clears the active network before the activity is built, so the pre-live
        // screen starts with no connection.
        openLiveStream("ls903", online = false) { controller ->
            val activity = controller.get()
            // Built on the activity, so it returns the same shared view model instance the
            // activity's fragments get from it.
            val share = ViewModelProvider(activity)[LiveStreamShareViewModel::class.java]
            // The detail loads asynchronously; its data is read only once the status is SUCCESS.
            waitFor { share.details.value?.status == ApiStatus.SUCCESS }
            assertEquals("Friday live: tote care", share.details.value!!.data!!.eventName)
            // no connection: the pre-live container shows the connection and battery tips
            waitFor { activity.child(R.id.preLivestreamContainer) is LiveTipFragment }
            // child looks inside the container fragment's own child manager, which is where the
            // tips fragment sits.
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
            // This event's pre-live container gets ConfigAndControlFragment, while the premium
            // events below get PremiumConfigAndControlFragment.
            waitFor { activity.child(R.id.preLivestreamContainer) is ConfigAndControlFragment }
            val config = activity.child(R.id.preLivestreamContainer)!!.requireView()
            waitFor { activity.broadcast.liveStreamInfo.value != null }
            config.findViewById<View>(R.id.btn_config)!!.performClick()
            waitFor { // the network test runs its steps on the main clock
                // Each pass moves the main clock 500 ms forward, so the test's timed steps advance
                // between checks of the button text.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // The button's text changing to network_optimized marks the end of the network
                // test.
                config.findViewById<TextView>(R.id.btn_config)!!.text == app.getString(R.string.network_optimized)
            }
            // the assistant dashboard's QR code
            config.findViewById<View>(R.id.btn_assistant_dashboard)!!.performClick()
            // The QR fragment is added to the pre-live fragment's child manager, not to the
            // activity's.
            val preLive = activity.supportFragmentManager.findFragmentById(R.id.preLivestreamContainer)!!.childFragmentManager
            waitFor { (preLive.findFragmentByTag("qr_code_fragment") as? TabletQrFragment)?.view != null }
            val qr = preLive.findFragmentByTag("qr_code_fragment")!!.requireView()
            // The link shown must equal the row's host_dashboard_url as stored on the server.
            assertEquals(row("ls903").get("host_dashboard_url").asString, qr.findViewById<TextView>(R.id.tv_link)!!.text.toString())
            // The QR image arrives after the view exists, so it is awaited on its own.
            waitFor { qr.findViewById<ImageView>(R.id.im_qr_code)!!.drawable != null }
            // The QR view is closed before goLive taps Go Live on the same config screen.
            qr.findViewById<View>(R.id.im_close)!!.performClick()

            goLive(activity)
            assertEquals(ClientType.BASIC, activity.broadcast.getClientType()) // the IVS event's client
            // The row turns active only once the app has told the server that it went live.
            waitFor { row("ls903").get("status").asString == "active" }
            // After going live, liveController holds the live controller fragment.
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.liveController) is LiveControllerFragment)
        }
    }

    @Test
    fun aLostConnectionPausesTheStreamAndOnceBackTheHostResumesAfterTheCountdown() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            goLive(activity)
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val network = connectivity.activeNetworkInfo
            // Null active network info is how the app's checks see no connection; the saved info
            // is put back later.
            shadowOf(connectivity).setActiveNetworkInfo(null)
            // The connectivity broadcast makes the app re-read the network state it has just lost.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            waitFor { // five seconds without a connection
                // One second per pass, so the app's offline timer runs out on the main clock
                // within the wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // Both the local state and the server's row must show the pause.
                activity.broadcast.broadcastState.value == BroadcastState.PAUSED && row("ls903").get("status").asString == "paused"
            }
            // single fails unless exactly one NetworkStatusFragment is present, so the visibility
            // check is on that one.
            val status = activity.supportFragmentManager.fragments.filterIsInstance<NetworkStatusFragment>().single().requireView()
            assertEquals(View.VISIBLE, status.visibility)

            // Restoring the saved info and broadcasting again reports the connection back.
            shadowOf(connectivity).setActiveNetworkInfo(network)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            waitFor {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
                // The resumeEvent button appears only once the connection has returned.
                status.findViewById<View>(R.id.resumeEvent)!!.visibility == View.VISIBLE
            }
            status.findViewById<View>(R.id.resumeEvent)!!.performClick()
            // A resume after a lost connection reports RESUMED, not STARTED, and sets the row back
            // to active.
            waitFor {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the 3-second countdown
                activity.broadcast.broadcastState.value == BroadcastState.RESUMED && row("ls903").get("status").asString == "active"
            }
        }
    }

    @Test
    fun whileLiveTheHostPausesResumesAndEndsAndTheEndScreenShowsTheInsights() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            goLive(activity)
            // liveX opens the pause-or-end dialog rather than ending the stream at once.
            activity.tap(R.id.liveController, R.id.liveX)
            // The dialog is matched by type and resumed state, because a dismissed one can still
            // be in the fragment list.
            waitFor { activity.supportFragmentManager.fragments.any { it is com.velsalin.camera.pausedialog.PauseEndDialog && it.isResumed } }
            activity.pauseEndDialogButton(R.id.pauseBtn)
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PAUSED && row("ls903").get("status").asString == "paused" }

            activity.tap(R.id.liveController, R.id.resume)
            // Four seconds on the main clock cover the countdown before resuming.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.RESUMED && row("ls903").get("status").asString == "active" }

            activity.tap(R.id.liveController, R.id.liveX)
            // A second dialog opens here; the first can still be listed, which is why both the
            // check and pauseEndDialogButton look for a resumed one.
            waitFor { activity.supportFragmentManager.fragments.any { it is com.velsalin.camera.pausedialog.PauseEndDialog && it.isResumed } }
            activity.pauseEndDialogButton(R.id.endBtn)
            // completed in the row shows that the server was told the stream ended.
            waitFor { row("ls903").get("status").asString == "completed" }
            val end = activity.supportFragmentManager.fragments.filterIsInstance<EndFragment>().single()
            waitFor { end.requireView().visibility == View.VISIBLE }
            // No viewer joined during this run, so the audience count shown is 0.
            assertEquals("0", end.requireView().findViewById<TextView>(R.id.audienceInfo)!!.text.toString())
        }
    }

    @Test
    fun theBroadcastControlsFlipTheCameraMuteTheMicrophoneAndShowTheAudiencePreview() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            goLive(activity)
            val vm = activity.broadcast
            // Saved before the taps, so the waits only need a different value, whatever the
            // defaults were.
            val lens = vm.lensFacing.value
            val mic = vm.microphoneEnabled.value
            activity.tap(R.id.broadcast, R.id.cameraSwitcher)
            activity.tap(R.id.broadcast, R.id.microphone)
            // The camera flip and the microphone toggle apply asynchronously, hence the waits.
            waitFor { vm.lensFacing.value != lens }
            waitFor { vm.microphoneEnabled.value != mic }
            // The gridLine control opens the audience preview in broadcastOverlayContainer.
            activity.tap(R.id.broadcast, R.id.gridLine)
            waitFor { activity.supportFragmentManager.findFragmentById(R.id.broadcastOverlayContainer) is com.velsalin.camera.AudiencePreviewFragment }
        }
    }

    @Test
    fun anOverlayImagePickedBeforeGoingLiveIsPutOnTheBroadcastFromTheBottomBarsOverlaySettings() {
        openLiveStream("ls903") { controller ->
            val activity = controller.get()
            host.MediaStoreProvider.install()
            // Image reads need this permission before the upload flow starts.
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
            val image = File(app.cacheDir, "logo.png")
            // A real 400 by 200 PNG gives the app image data to decode, scale and save.
            image.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val vm = activity.broadcast
            goLive(activity) { config ->
                config.requireView().findViewById<View>(R.id.preview_image_overlay).performClick()
                waitFor { activity.supportFragmentManager.findFragmentByTag("ImageOverlayGuideFragment")?.view != null }
                activity.supportFragmentManager.findFragmentByTag("ImageOverlayGuideFragment")!!.requireView().findViewById<View>(R.id.btn_upload).performClick()
                // The upload button starts an activity for a result, which Robolectric records
                // without opening a picker.
                val pick = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(Intent.ACTION_PICK, pick.action)
                // The picker's result is a file Uri to the PNG, handed straight back to the
                // activity.
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
                // The picked image is scaled within 500 px, saved to the album and placed on the preview.
                waitFor { vm.imageLocation.value?.width ?: 0 > 0 }
                // The saved image must exist with content at the path the view model reports.
                assertTrue(File(vm.imageLocation.value!!.path).length() > 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button takes one tap in 500 ms
                config.requireView().findViewById<View>(R.id.preview_image_overlay).performClick()
                waitFor { activity.supportFragmentManager.findFragmentByTag("ImageOverlayConfigFragment")?.view != null }
                val settings = activity.supportFragmentManager.findFragmentByTag("ImageOverlayConfigFragment") as DialogFragment
                // The settings dialog must show the name of the saved image.
                assertEquals(vm.imageLocation.value!!.name, settings.requireView().findViewById<TextView>(R.id.tv_name).text.toString())
                // Dismissed so that the bottom bar's own settings dialog is the one found later.
                settings.dismiss()
            }
            // The IVS client (behind its proxy) changes its overlay source only when a new one is bound to the overlay slot.
            val overlay = { ReflectionHelpers.getField<Any?>(ReflectionHelpers.getField(vm.client, "\$\$delegate_0"), "imageOverlayDevice") }
            // Reads the overlay slot by reflection through the client's delegate field, so the
            // field names must match the client; objects are compared by identity, not content.
            val before = overlay()
            // last takes the most recently added bottom bar when more than one is in the manager.
            val bar = activity.supportFragmentManager.fragments.filterIsInstance<BottomBarFragment>().last()
            bar.requireView().findViewById<View>(R.id.im_im_overlay).performClick()
            waitFor { bar.childFragmentManager.findFragmentByTag("ImageOverlayConfigFragment")?.view != null }
            val settings = bar.childFragmentManager.findFragmentByTag("ImageOverlayConfigFragment")!!.requireView()
            // Switching the overlay on is what binds a new overlay object; the wait passes once
            // the slot holds a different one.
            settings.findViewById<CompoundButton>(R.id.sw_overlay).isChecked = true
            waitFor { overlay() !== before }
        }
    }

    @Test
    fun aPremiumEventGoesLiveOnTheRtcClientBesideACoHostWhoRenamesAndTheHostRenamesItself() {
        openLiveStream("ls901") { controller ->
            val activity = controller.get()
            // This event's pre-live screen is the premium config fragment.
            waitFor { activity.child(R.id.preLivestreamContainer) is PremiumConfigAndControlFragment }
            val config = activity.child(R.id.preLivestreamContainer)!!
            // The permission helper activity must be run before the premium client can prepare.
            hostPermissionRequest()
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
            assertEquals(ClientType.PREMIUM, activity.broadcast.getClientType()) // the RTC event's client

            config.requireView().findViewById<View>(R.id.bt_edit_name)!!.performClick()
            waitFor { config.childFragmentManager.findFragmentByTag("EditNameFragment")?.view != null }
            // The edit dialog sits in the config fragment's child manager, not the activity's.
            config.childFragmentManager.findFragmentByTag("EditNameFragment")!!.requireView().run {
                findViewById<EditText>(R.id.editText)!!.setText("Alex live")
                findViewById<View>(R.id.save)!!.performClick()
            }
            waitFor { config.requireView().findViewById<TextView>(R.id.tv_username)!!.text.toString() == "Alex live" }
            // The new name must also go out on the admin chat topic as an update_username message.
            assertTrue(server.chat.messagesOn("live_stream_admin:ls901").any { it.event == "update_username" })

            // A co-host with uid 2 on this event's chat, driven by the server.
            val sam = ChatCoHost(server, "ls901", "Sam", 2)
            sam.goLive()
            // With a co-host already live, the Go Live button reads live_stream_join instead.
            waitFor { config.requireView().findViewById<TextView>(R.id.goLiveBtn)!!.text == app.getString(R.string.live_stream_join) }
            config.requireView().findViewById<View>(R.id.goLiveBtn)!!.performClick()
            // Four seconds on the main clock run the countdown before starting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // A premium host reports STARTED, and the row turns active.
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.STARTED && row("ls901").get("status").asString == "active" }
            // The co-host who went live first has a tile once the host joins.
            waitFor { activity.findViewById<VideoContainer>(R.id.videoContainer).getVideoViewByUid(2) != null }
            sam.rename("Samantha")
            // The co-host's rename reaches the view model's name lookup for uid 2.
            waitFor { activity.broadcast.getUserNameByUid(2) == "Samantha" }
        }
    }

    @Test
    fun backOnThePreLiveScreenOnceTheCameraIsPreparedTheCameraIsNotAskedForAgain() {
        openLiveStream("ls901") { controller ->
            val activity = controller.get()
            hostPermissionRequest()
            // The camera is prepared once before the activity leaves the screen.
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
            controller.pause().stop() // another activity over it
            // restart and resume bring the activity back through onRestart, onStart and onResume,
            // as when returning to it.
            controller.restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
            // No activity was started on the return, so no new permission request was made.
            assertNull(shadowOf(app).peekNextStartedActivity())
        }
    }

    @Test
    fun goingLiveOnAnEventInReplayIsRefusedAndEndsInTheFatalErrorDialog() {
        openLiveStream("ls902") { controller ->
            val activity = controller.get()
            waitFor { activity.child(R.id.preLivestreamContainer) is PremiumConfigAndControlFragment }
            hostPermissionRequest()
            waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
            // Go Live on an event whose row status is replay.
            activity.child(R.id.preLivestreamContainer)!!.requireView().findViewById<View>(R.id.goLiveBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // The server's refusal ends in a showing alert dialog.
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            // The client stays PREPARED and the row keeps replay, so nothing went live.
            assertEquals(BroadcastState.PREPARED, activity.broadcast.broadcastState.value)
            assertEquals("replay", row("ls902").get("status").asString)
        }
    }
}
