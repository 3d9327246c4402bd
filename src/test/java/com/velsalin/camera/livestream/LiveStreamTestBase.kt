/*
 * Gives the live stream tests a single entry point: openLiveStream sets up the cameras, the
 * microphone, the server and sign-in, takes the app's route and builds the activity it started,
 * then runs the test's block and shuts the server down whatever happens. The helpers after it
 * reach into the activity's fragments, the broadcast view model and the server's rows, while
 * goLive walks the pre-live screen to a started broadcast. app and server are set by
 * openLiveStream, so every helper has to run inside its block.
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
import com.velsalin.library.network.ServiceManager
import host.signInWeb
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

/** Opens the live stream the way the app does (signed in at the stand-in, the ARouter route), and acts as Android for it. */
abstract class LiveStreamTestBase {

    /**
     * Set by openLiveStream; reading it or server before that throws, as both are lateinit.
     */
    protected lateinit var app: Application
    protected lateinit var server: StandInServer

    /** Signed in at the stand-in, camera and microphone granted; the app's route to the live stream of [id] taken. */
    protected fun <T> openLiveStream(id: String, online: Boolean = true, block: (ActivityController<LiveStreamActivity>) -> T): T {
        app = Host.start()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // A back camera with id "1" beside the front one gives the camera switch a second lens to
        // switch to.
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", back)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // Started before the try, so finally only has to shut down a server that did start.
        server = startStandIn()
        try {
            signInWeb()
            // Granted before the route is taken, so the activity starts with camera and audio
            // already allowed.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            // The event is fetched through the app's own service and handed to the route under
            // livestream_info.
            val stream = offMain { ServiceManager.getService(LiveStreamService::class.java).suspendGetLiveStreamById(id) }
            ARouter.getInstance().build("/livestream/livestreamactivity").withParcelable("livestream_info", stream).navigation()
            // The network is cleared after navigation but before the activity is built, so its
            // first checks already see no connection.
            if (!online) shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            // Under Robolectric a started activity is only recorded, so the test takes the intent
            // and builds the activity from it.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(LiveStreamActivity::class.java.name, started.component?.className)
            // setup takes the activity through create, start, resume and visible.
            val controller = Robolectric.buildActivity(LiveStreamActivity::class.java, started).setup()
            // The block's result is returned, and finally shuts the server down after it, also
            // when the block fails.
            return block(controller)
        } finally {
            server.shutdown()
        }
    }

    /**
     * The fragment in containerId, then the fragment with the same id in that fragment's child
     * manager; null if either one is missing.
     */
    protected fun LiveStreamActivity.child(containerId: Int): Fragment? =
        supportFragmentManager.findFragmentById(containerId)?.childFragmentManager?.findFragmentById(containerId)

    /**
     * A new provider on each read, but the activity's store hands back the same
     * BroadcastViewModel.
     */
    protected val LiveStreamActivity.broadcast get() = ViewModelProvider(this)[BroadcastViewModel::class.java]

    /** Does as Android does for the permission request the broadcast screen starts: opens its helper activity. */
    @Suppress("UNCHECKED_CAST")
    protected fun hostPermissionRequest() {
        // The helper activity is named by string and loaded by reflection.
        val helper = "com.velsalin.library.camera.util.internal.ResultHelperActivity"
        // Peeks, so the helper's intent stays queued for the next line to take.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == helper }
        // Building the helper from that intent takes it off the queue and runs it to resumed, so
        // the permission result can go back.
        Robolectric.buildActivity(Class.forName(helper) as Class<Activity>, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * The server's live_streams record for id; the !! fails the test when there is none.
     */
    protected fun row(id: String) = server.data.find("live_streams", id)!!

    /** The IVS event's configuration screen: the camera prepared, what [prepared] does there, Go Live tapped, the countdown run. */
    protected fun goLive(activity: LiveStreamActivity, prepared: (ConfigAndControlFragment) -> Unit = {}) {
        // goLive only works for events whose pre-live container gets ConfigAndControlFragment.
        waitFor { activity.child(R.id.preLivestreamContainer) is ConfigAndControlFragment }
        val config = activity.child(R.id.preLivestreamContainer) as ConfigAndControlFragment
        hostPermissionRequest()
        waitFor { activity.broadcast.broadcastState.value == BroadcastState.PREPARED }
        // prepared runs after the camera is prepared and before Go Live, for steps that must
        // happen on the pre-live screen.
        prepared(config)
        config.requireView().findViewById<View>(R.id.goLiveBtn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the 3-second countdown
        // The wait ends on STARTED locally; the server's row is left for callers to check.
        waitFor { activity.broadcast.broadcastState.value == BroadcastState.STARTED }
    }

    /**
     * Clicks viewId inside the view of the fragment in containerId, throwing if either one is
     * missing.
     */
    protected fun LiveStreamActivity.tap(containerId: Int, viewId: Int) =
        supportFragmentManager.findFragmentById(containerId)!!.requireView().findViewById<View>(viewId)!!.performClick()

    /**
     * Takes the latest resumed PauseEndDialog, so a dialog from an earlier tap that is still
     * listed is not tapped.
     */
    protected fun LiveStreamActivity.pauseEndDialogButton(viewId: Int) =
        supportFragmentManager.fragments.filterIsInstance<com.velsalin.camera.pausedialog.PauseEndDialog>().last { it.isResumed }
            .requireView().findViewById<View>(viewId)!!.performClick()
}
