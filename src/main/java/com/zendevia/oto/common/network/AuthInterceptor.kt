/*
 * Adds an Authorization header to OkHttp requests whose Retrofit interface method is annotated
 * with @Auth, and passes every other request through unchanged. The AuthProvider is resolved once,
 * on the first request that needs it.
 */
package com.zendevia.oto.common.network

import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

internal class AuthInterceptor : Interceptor {

    private val logger: Logger = Logger.getLogger("Auth")

    /**
     * Synchronized lazy initialization makes concurrent intercept calls on different threads share
     * a single provider lookup.
     */
    private val authProvider: AuthProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AuthProvider::class, null, emptyArgs())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (!originalRequest.isRequireAuth()) return chain.proceed(originalRequest)

        // Provide the auth info. Proceed with the original request if none is available.
        val auth = authProvider.provide() ?: run {
            logger.w { "Load Authorization failed!" }
            return chain.proceed(originalRequest)
        }
        return chain.proceed(
            originalRequest.newBuilder()
                .addHeader("Authorization", auth.authorizationValue)
                .build()
        )
    }

    private fun Request.isRequireAuth(): Boolean {
        // Retrofit tags its requests with the Invocation of the interface method. A request
        // without that tag is treated as not needing auth.
        val invocation = tag(Invocation::class.java)
        val method = invocation?.method() ?: return false
        return method.annotations?.any { it is Auth } ?: return false
    }
}
