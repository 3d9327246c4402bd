package com.velsalin.library.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import com.velsalin.library.camera.activity.home.capture.HomeCaptureFragment
import host.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/**
 * Capture: a video picked from the gallery, or recorded with the capture button on the camera stand-in
 * (stubs/androidx/camera/), goes on to the video post route.
 */
@RunWith(NewProcessTestRunner::class)
class HomeCaptureFragmentTest {

    @Test
    fun aPickedVideoWithinDurationAndSizeGoesToTheVideoPost() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            home.tab<HomeCaptureFragment>()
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

    @Test
    fun aRecordingHeldPastTheMinimumGoesToTheVideoPost() {
        val start = HomeStart()
        try {
            shadowOf(start.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)   // the device's media store
            val home = start.signIn()
            val capture = home.tab<HomeCaptureFragment>()
            ShadowChoreographer.setPaused(true)   // animation frames follow the clock the test moves (the button's progress)
            val button = home.findViewById<View>(com.velsalin.library.videocreation.R.id.captureButton)
            fun press(action: Int) = button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5f, 5f, 0))
            /** Holds the button [millis] on the device clock, then "next": the activity started, if any, and the file. */
            fun record(millis: Long): Pair<Intent?, File> {
                val before = capture.fileCreated
                press(MotionEvent.ACTION_DOWN)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200 + millis))   // 200 ms make the press a recording
                press(MotionEvent.ACTION_UP)
                waitFor { capture.fileCreated.let { it != null && it != before } }
                val file = capture.fileCreated!!
                // Robolectric's retriever reads no file: it is told the length the WAV holds (8000 samples a second).
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(start.app, Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "${(file.length() - 44) / 8}")
                home.findViewById<View>(com.velsalin.library.videocreation.R.id.recordingNextLayout).performClick()
                return shadowOf(home).nextStartedActivity to file
            }
            // The request allows 3 to 60 seconds: 2 s are refused, 4 s go on with the recorded file.
            val (refused, short) = record(2000)
            assertNull(refused)
            assertEquals(44 + 2 * 8000L, short.length())
            val (post, file) = record(4000)
            assertEquals(44 + 4 * 8000L, file.length())
            val posted = Uri.parse(post!!.getStringExtra("POST_VIDEO_FILE_PATH"))
            assertEquals("content", posted.scheme)
            assertArrayEquals(file.readBytes(), start.app.contentResolver.openInputStream(posted)!!.use { it.readBytes() })
        } finally {
            start.server.shutdown()
        }
    }
}
