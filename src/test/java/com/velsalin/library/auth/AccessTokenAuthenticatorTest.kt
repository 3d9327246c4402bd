package com.velsalin.library.auth

import com.velsalin.library.auth.activity.LoginWebViewActivity
import com.velsalin.library.auth.api.Api
import host.Browser
import host.Host
import host.offMain
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AccessTokenAuthenticatorTest {

    /** Signs in through LoginWebViewActivity against the stand-in. */
    private fun signIn(server: StandInServer) {
        val web = Robolectric.buildActivity(LoginWebViewActivity::class.java).setup().get()
        Browser(web.binding.webview).run { open(); submit(emptyMap()) }
        waitFor { web.isFinishing }
        assertTrue(Api.credential?.accessToken?.isNotBlank() == true)
    }

    @Test
    fun expiredAccessTokenIsRefreshed() {
        Host.start()
        val server = startStandIn()
        try {
            signIn(server)
            val expired = Api.credential!!.accessToken
            server.auth.expireAccessTokens()

            assertEquals("u5Kd2p", offMain { Api.getMeAsync() }?.encodedId)
            assertNotEquals(expired, Api.credential!!.accessToken)
        } finally {
            server.shutdown()
        }
    }
}
