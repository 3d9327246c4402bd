/*
 * Signs in against the local server and then expires the access tokens on the server side. The
 * next API call must then either get a new access token or, when refresh tokens expire at once,
 * fail and log the user out. Each test starts the host before the server and shuts the server down
 * in `finally`.
 */
package com.velsalin.library.auth

import com.velsalin.library.auth.activity.LoginActivity
import com.velsalin.library.auth.api.Api
import host.Host
import host.offMain
import host.signInWeb
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(NewProcessTestRunner::class)
class AccessTokenAuthenticatorTest {

    @Test
    fun expiredAccessTokenIsRefreshed() {
        Host.start()
        val server = startStandIn()
        try {
            signInWeb()
            val expired = Api.credential!!.accessToken
            server.auth.expireAccessTokens()

            // The call can return the user only after a refresh, and the stored token must then
            // differ from the expired one.
            assertEquals("u5Kd2p", offMain { Api.getMeAsync() }?.encodedId)
            assertNotEquals(expired, Api.credential!!.accessToken)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun failedRefreshLogsOut() {
        val app = Host.start()
        val server = startStandIn()
        try {
            // Set before sign-in, so the refresh token issued at sign-in is already expired when
            // the refresh is tried.
            server.auth.refreshTokenTtl = 0
            signInWeb()
            server.auth.expireAccessTokens()

            assertTrue(runCatching { offMain { Api.getMeAsync() } }.isFailure)
            assertNull(Api.credential)
            assertNull(Api.me)
            // The IAuthNotifier named by auth_refresh_token_expired_handler (AuthExpiredHandler) sends the user to login.
            waitFor { shadowOf(app).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
            assertNull(Api.credential)
        } finally {
            server.shutdown()
        }
    }
}
