/*
 * Adds the current bearer access token to outgoing requests, unless the Retrofit method that built
 * the request is annotated with Guest.
 */
package com.velsalin.library.auth

import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.framework.auth.http.Guest
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val gotAccessToken = Api.credential?.accessToken
        // Retrofit tags the requests it builds with an Invocation. Requests without that tag get
        // no annotation here and so receive the token.
        val guestAnnotation = chain.request()
            .tag(Invocation::class.java)
            ?.run { this.method().getAnnotation(Guest::class.java) }
        return if (guestAnnotation != null) {
            chain.proceed(chain.request())
        } else {
            chain.proceed(newRequestWithAccessToken(chain.request(), gotAccessToken))
        }
    }

    private fun newRequestWithAccessToken(request: Request, accessToken: String?): Request {
        val newBuilder = request.newBuilder()
        // If there is no token or it is blank, the request is sent without an Authorization
        // header. addHeader appends rather than replaces.
        if (!accessToken.isNullOrBlank()) {
            newBuilder.addHeader("Authorization", "bearer $accessToken")
        }
        return newBuilder.build()
    }
}
