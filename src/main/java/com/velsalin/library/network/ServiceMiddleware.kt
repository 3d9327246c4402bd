/*
 * Holds process-wide HTTP settings that ServiceManager reads each time it builds a client.
 */
package com.velsalin.library.network

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object ServiceMiddleware {
    private val interceptorList = mutableListOf<Interceptor>()

    var okHttpClient: OkHttpClient? = null

    var authenticator: Authenticator? = null

    fun addInterceptor(interceptor: Interceptor?) {
        require(interceptor != null) { "interceptor == null" }
        interceptorList.add(interceptor)
    }

    fun removeInterceptor(interceptor: Interceptor) {
        interceptorList.remove(interceptor)
    }

    fun interceptors(): List<Interceptor> {
        // Returns the live list itself, so later add and remove calls show through it.
        return interceptorList
    }
}
