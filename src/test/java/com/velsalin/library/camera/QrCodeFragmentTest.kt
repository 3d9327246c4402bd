/*
 * Tests the QR tab. Tokens come from a universal link's extra or from a QR code in a picked image,
 * and each resolves on the server either to a live stream, which opens LiveStreamActivity, or to
 * the invalid state. qrWithToken signs in, builds a second HomeActivity from the signed-in intent,
 * optionally with a "universal_link_token" extra, and switches to the scan tab. opensLiveStream
 * waits for LiveStreamActivity and checks the id of its LiveStream extra. pick writes a PNG
 * holding a QR code of some text, or non-image bytes, and answers the gallery request with that
 * file. Tests that call pick use NATIVE graphics so the Bitmap has real pixels and a real PNG
 * encoding.
 */
package com.velsalin.library.camera

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus
import com.velsalin.camera.livestream.LiveStreamActivity
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.activity.home.HomeActivity
import com.velsalin.library.camera.activity.home.capture.HomeCaptureFragment
import com.velsalin.library.camera.activity.home.qrcode.QrCodeFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File

@RunWith(NewProcessTestRunner::class)
class QrCodeFragmentTest {

    /** Home opened as a universal link opens it (with the link's token), then the QR tab. */
    private fun qrWithToken(start: HomeStart, token: String?): QrCodeFragment {
        val signedIn = start.signIn()
        // The second activity starts from a copy of the intent sign-in produced, with only the
        // token added.
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(signedIn.intent).apply { token?.let { putExtra("universal_link_token", it) } }).setup().get()
        // tab infers QrCodeFragment from the return type and waits until it is the destination
        // shown.
        return home.tab(R.id.navigation_scan_qr)
    }

    /** The live stream route is taken with the stream [id]. */
    private fun opensLiveStream(start: HomeStart, id: String) {
        waitFor { shadowOf(start.app).peekNextStartedActivity()?.component?.className == LiveStreamActivity::class.java.name }
        // nextStartedActivity takes the intent off the queue, so a later check sees only
        // activities started after it.
        assertEquals(id, shadowOf(start.app).nextStartedActivity.getParcelableExtra<LiveStream>("livestream_info")?.id)
    }

    @Test
    fun aLiveStreamTokenOpensTheLiveStreamRoute() {
        val start = HomeStart()
        try {
            // Only the token is given; nothing is scanned.
            qrWithToken(start, "tok901")
            // GET api/live_stream_tokens/tok901 gives the idle stream ls901: the live stream opens with it.
            opensLiveStream(start, "ls901")
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun theCameraTabWithItsPermissionsGrantedHandsALinksTokenOnToTheQrTab() {
        val start = HomeStart()
        try {
            // The permissions are granted before the activity is built, so the camera tab starts
            // with them.
            shadowOf(start.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
            val controller = Robolectric.buildActivity(HomeActivity::class.java,
                Intent(start.signIn().intent).putExtra("universal_link_token", "tok901")).setup()
            val home = controller.get()
            // Going to the content tab and back to the camera tab is what brings up the QR tab
            // with the pending token.
            home.tab<androidx.fragment.app.Fragment>(R.id.navigation_your_content)
            home.tab<QrCodeFragment>(R.id.navigation_camera)
            opensLiveStream(start, "ls901")

            // Back from the live stream the scan closes itself, and the token is used once: the camera stays,
            // there and when its tab is chosen again.
            controller.pause().resume()
            // The main looper's clock is moved 2 seconds so that delayed work posted on resume
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // tab with no item selects nothing and only waits for the destination shown.
            assertTrue(home.tab<androidx.fragment.app.Fragment>() is HomeCaptureFragment)
            home.tab<androidx.fragment.app.Fragment>(R.id.navigation_your_content)
            assertTrue(home.tab<androidx.fragment.app.Fragment>(R.id.navigation_camera) is HomeCaptureFragment)
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun theScanAsksForTheCameraItselfAndADenialSaysSo() {
        val start = HomeStart()
        try {
            val qr = qrWithToken(start, null)
            // The fragment made the permission request itself; the recorded request supplies the
            // code and permissions to answer.
            val request = shadowOf(qr.requireActivity()).lastRequestedPermission
            qr.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            assertEquals(qr.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast())
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun anUnknownOrEndedStreamShowsTheInvalidState() {
        val start = HomeStart()
        try {
            val qr = qrWithToken(start, "nope")
            // "nope" matches no stream on the server.
            waitFor { qr.viewModel.currentState.value == QRcodeScreenStatus.INVALID }
            // executePendingBindings applies the binding's pending visibility changes now, not on
            // a later frame.
            qr.viewDataBinding!!.executePendingBindings()
            assertEquals(View.VISIBLE, qr.viewDataBinding!!.invalidQRCodeLayout.root.visibility)
            assertEquals(View.GONE, qr.viewDataBinding!!.normalQRCodeLayout.root.visibility)

            // Try again goes back to scanning.
            qr.viewDataBinding!!.invalidQRCodeLayout.btnInvalid.performClick()
            // This is checked straight after the click with no wait, so the state changes
            // synchronously.
            assertEquals(QRcodeScreenStatus.NORMAL, qr.viewModel.currentState.value)
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReplayedStreamIsRejected() {
        val start = HomeStart()
        try {
            val qr = qrWithToken(start, "tok902")
            waitFor { qr.viewModel.currentState.value == QRcodeScreenStatus.INVALID }
            // generateSequence stops at the first null, so every activity started so far is taken
            // and checked.
            val started = generateSequence { shadowOf(start.app).nextStartedActivity }.map { it.component?.className }.toList()
            assertFalse(LiveStreamActivity::class.java.name in started)

            // The next code read is fetched.
            qr.viewDataBinding!!.invalidQRCodeLayout.btnInvalid.performClick()
            // The image holds the server's token url for tok901.
            pick(qr, "${start.server.url}api/live_stream_tokens/tok901")
            opensLiveStream(start, "ls901")
        } finally {
            start.server.shutdown()
        }
    }

    /** "Read QR code" picks an image from the gallery: here a file holding a QR code of [text], or unreadable bytes. */
    private fun pick(qr: QrCodeFragment, text: String?) {
        val file = File(qr.requireContext().cacheDir, "picked.png")
        if (text == null) file.writeText("not an image") else {
            // Encodes text as a 240x240 QR matrix; each set cell becomes a black pixel and every
            // other cell a white one.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
            val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
            for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            // PNG is lossless, so the quality value of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        qr.viewDataBinding!!.normalQRCodeLayout.readQrCode.performClick()
        val home = qr.requireActivity()
        // Answers the request started by the readQrCode click with the file's uri.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrCodeInAPickedImageOpensItsLiveStream() {
        val start = HomeStart()
        try {
            val qr = qrWithToken(start, null)
            pick(qr, "${start.server.url}api/live_stream_tokens/tok901")
            opensLiveStream(start, "ls901")
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anotherCodeOrAnUnreadableImageShowsTheInvalidState() {
        val start = HomeStart()
        try {
            val qr = qrWithToken(start, null)
            // A url that is not a token url yields the qr_code_invalid_msg error.
            pick(qr, "https://shop.example/p/703")
            waitFor { qr.viewModel.currentState.value == QRcodeScreenStatus.INVALID }
            assertEquals(qr.getString(R.string.qr_code_invalid_msg), qr.viewModel.qrCodeErrorInfo.value)

            qr.viewDataBinding!!.invalidQRCodeLayout.btnInvalid.performClick()
            // Bytes that do not decode as an image give the photo-load error instead, and the
            // state stays INVALID.
            pick(qr, null)
            assertEquals(qr.getString(R.string.qr_code_invalid_load_photo_error), qr.viewModel.qrCodeErrorInfo.value)
            assertEquals(QRcodeScreenStatus.INVALID, qr.viewModel.currentState.value)
        } finally {
            start.server.shutdown()
        }
    }
}
