/*
 * Runs the full sign-in. The login button opens the web view activity, `Browser` loads the
 * authorize page and posts its form, and the web view finishes with RESULT_OK. That result is
 * handed back to LoginActivity, which loads the user, business and channel and then starts the
 * home screen.
 */
package com.velsalin.library.auth.activity

import android.app.Activity
import host.Browser
import host.Host
import host.startStandIn
import host.waitFor
import com.velsalin.library.auth.api.Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivitySignInTest {

    @Test
    fun signInStoresTheCredentialPicksTheSeededChannelAndTriesTheHomeRoute() {
        val app = Host.start()
        val server = startStandIn()
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            login.get().binding.fwLogin.performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(LoginWebViewActivity::class.java.name, started.component?.className)

            // The OAuth code flow: the authorize page, its form posted, the redirect handed to the WebViewClient.
            val web = Robolectric.buildActivity(LoginWebViewActivity::class.java, started).setup().get()
            val browser = Browser(web.binding.webview)
            // A null result means the authorize page is shown rather than redirected, and its
            // email field comes prefilled.
            assertNull(browser.open())
            assertEquals("alex@harbor-goods.example", browser.fields["email"])
            // Posting the password must lead to a redirect to the server's callback that carries a
            // code.
            assertTrue(browser.submit(mapOf("password" to "secret"))!!.startsWith("${server.url}oauth/callback?code="))
            waitFor { web.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
            assertFalse(Api.credential?.accessToken.isNullOrBlank())

            // Robolectric does not deliver activity results by itself, so the web activity's
            // result is passed to LoginActivity here.
            shadowOf(login.get()).receiveResult(started, shadowOf(web).resultCode, shadowOf(web).resultIntent)
            waitFor { login.get().isFinishing }
            assertEquals("u5Kd2p", Api.me?.encodedId)
            assertEquals("bHg71", Api.currentBusiness?.id)
            assertEquals("c501", Api.currentChannel?.id)
            // The route /camera/home opens the home screen.
            assertEquals("com.velsalin.library.camera.activity.home.HomeActivity", shadowOf(app).nextStartedActivity.component?.className)
        } finally {
            server.shutdown()
        }
    }
}
