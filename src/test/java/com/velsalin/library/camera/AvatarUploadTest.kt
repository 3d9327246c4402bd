/*
 * Drives the account tab's avatar change from click to stored upload. A click on the avatar
 * container opens a PicturePicker child fragment, whose pick button starts an activity for result,
 * and the test answers that request with a PNG file written to the cache dir. The test then checks
 * three things: the server's user record gains an avatar_url, the upload named by that url holds
 * exactly the picked bytes, and Api.me later reports the same url. The server is shut down in
 * finally, so a failed step does not leave it running.
 */
package com.velsalin.library.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.account.AccountFragment
import host.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.str
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AvatarUploadTest {

    @Test
    fun aPickedPictureIsUploadedBySignatureAndBecomesTheAvatar() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            val fragment = home.tab<AccountFragment>(R.id.navigation_account)
            fragment.binding.avatarContainer.performClick()
            lateinit var picker: PicturePicker
            // The picker is looked up by its "pick_picture" tag in the fragment's child manager,
            // and the wait lasts until its view exists, since its pick button cannot be clicked
            // before then.
            waitFor { (fragment.childFragmentManager.findFragmentByTag("pick_picture") as? PicturePicker)?.also { picker = it }?.view != null }
            picker.requireView().findViewById<android.view.View>(R.id.pick).performClick()

            // The system picker answers with a small PNG (1x1, below the 512x512 bound, so it is uploaded as it is).
            val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT)
            val picked = File(start.app.cacheDir, "picked.png").apply { writeBytes(png) }
            lateinit var request: Intent
            // Peeking leaves the started request in the queue; its intent is kept and handed to
            // receiveResult, which answers that same request.
            waitFor { shadowOf(home).peekNextStartedActivityForResult()?.also { request = it.intent } != null }
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

            // The upload happens asynchronously, so the user record is polled until avatar_url is
            // set.
            waitFor { start.server.data.find("users", "u5Kd2p")!!.str("avatar_url") != null }
            val url = start.server.data.find("users", "u5Kd2p")!!.str("avatar_url")!!
            // The key is whatever follows "uploads/": a url ending in "uploads/ab12" gives "ab12".
            val key = url.substringAfter("uploads/")
            // Equal bytes show the picture was stored unchanged.
            assertArrayEquals(png, start.server.data.uploads[key]!!.bytes)
            waitFor { Api.me?.avatarUrl == url }  // the PATCH's answer reaches the app after the server stored it
        } finally {
            start.server.shutdown()
        }
    }
}
