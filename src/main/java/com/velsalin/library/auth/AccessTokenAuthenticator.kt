/*
 * Handles authentication challenges for requests that carried a bearer access token: OkHttp
 * retries the returned request, and null ends the attempt. A request still holding the latest
 * token triggers a synchronous refresh. If the refresh fails, the code logs out and calls a
 * handler class named in the app theme.
 */
package com.velsalin.library.auth

import android.view.ContextThemeWrapper
import com.velsalin.library.auth.api.Api
import com.velsalin.library.auth.export.IAuthNotifier
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AccessTokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val gotAccessToken = response.request.header("Authorization")?.removePrefix("bearer ")
        return if (isRequestWithAccessToken(response) && gotAccessToken != null) {
            // The lock stops parallel challenges from refreshing more than once. For example, two
            // requests sent with token A both fail; the first refreshes to token B, and the second
            // then finds that A differs from B and simply retries with B.
            synchronized(this) {
                val latestAccessToken = Api.credential?.accessToken
                // If no credential is held, there is nothing to retry with, so the challenge is
                // given up.
                if (null == latestAccessToken) {
                    null
                } else if (gotAccessToken != latestAccessToken) {
                    newRequestWithAccessToken(response.request, latestAccessToken)
                } else {
                    val newAccessToken = Api.refreshAccessTokenSync()?.accessToken
                    // A null or blank token from the refresh counts as a failed refresh.
                    if (newAccessToken.isNullOrBlank()) {
                        Api.logout()
                        notifyRefreshTokenExpired()
                        null
                    } else {
                        newRequestWithAccessToken(response.request, newAccessToken)
                    }
                }
            }
        } else {
            null
        }
    }

    private fun isRequestWithAccessToken(response: Response): Boolean {
        val header: String? = response.request.header("Authorization")
        return header != null && header.startsWith("bearer")
    }

    private fun newRequestWithAccessToken(request: Request, accessToken: String): Request {
        return request.newBuilder()
            .header("Authorization", "bearer $accessToken")
            .build()
    }

    /**
     * Reads a class name from the auth_refresh_token_expired_handler attribute of the
     * AuthHandlerConfig style. It builds that class through its no-argument constructor, and
     * runCatching swallows any lookup, cast or handler failure.
     */
    private fun notifyRefreshTokenExpired() {
        kotlin.runCatching {
            val context = ContextThemeWrapper(
                AuthInitializer.INSTANCE.application,
                R.style.AuthHandlerConfig
            )
            val attrs =
                context.obtainStyledAttributes(intArrayOf(R.attr.auth_refresh_token_expired_handler))
            val implClass = attrs.getString(0)
            attrs.recycle()

            // If no handler is configured, nothing is notified.
            implClass?.let {
                val cls = Class.forName(it)
                val instance = cls.newInstance() as IAuthNotifier
                instance.onRefreshTokenExpired()
            }
        }
    }
}
