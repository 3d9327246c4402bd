/*
 * Copies every entry of Api.apiHeaders onto each outgoing request before it proceeds.
 */
package com.velsalin.library.auth

import com.velsalin.library.auth.api.Api
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        return chain.proceed(newRequestWithHeaders(chain.request(), Api.apiHeaders))
    }

    private fun newRequestWithHeaders(request: Request, headers: HashMap<String, String>): Request {
        val newBuilder = request.newBuilder()
        headers.keys.forEach {
            // A null value is sent as an empty header.
            newBuilder.addHeader(it, headers[it] ?: "")
        }
        return newBuilder.build()
    }
}
