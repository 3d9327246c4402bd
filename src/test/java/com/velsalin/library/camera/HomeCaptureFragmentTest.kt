package com.velsalin.library.camera

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.velsalin.library.camera.activity.home.capture.HomeCaptureFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile

/**
 * The gallery path of capture. Recording itself runs on CameraX, whose camera provider does not start on
 * Robolectric's camera shadows, so it is not walked here.
 */
@RunWith(RobolectricTestRunner::class)
class HomeCaptureFragmentTest {

    @Test
    fun aPickedVideoWithinDurationAndSizeGoesToTheVideoPost() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            waitFor {
                (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home) as NavHostFragment)
                    .childFragmentManager.primaryNavigationFragment is HomeCaptureFragment
            }
            fun pick(name: String, seconds: Int, bytes: Long): Intent? {
                val file = File(start.app.cacheDir, name)
                RandomAccessFile(file, "rw").use { it.setLength(bytes) }
                val uri = Uri.fromFile(file)
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(start.app, uri),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
                home.findViewById<View>(com.velsalin.library.videocreation.R.id.uploadVideo).performClick()
                val request = shadowOf(home).nextStartedActivityForResult.intent
                assertEquals(request, shadowOf(home).nextStartedActivity)
                shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
                waitFor { true }
                return shadowOf(home).nextStartedActivity
            }
            // The request allows 3 to 60 seconds and at most 501 MB.
            assertNull(pick("short.mp4", 2, 1000))
            assertNull(pick("large.mp4", 10, 502L * 1024 * 1024))
            val post = pick("fine.mp4", 10, 1000)!!
            assertEquals(Uri.fromFile(File(start.app.cacheDir, "fine.mp4")).toString(), post.getStringExtra("POST_VIDEO_FILE_PATH"))
        } finally {
            start.server.shutdown()
        }
    }
}
