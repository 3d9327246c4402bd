/*
 * Builds Retrofit service proxies over OkHttp. Each getService call creates a fresh client from
 * ServiceMiddleware's current state, so middleware must be set up before services are created.
 * Later changes do not reach existing proxies. The base URL comes from the service interface's
 * Host or VarHost annotation, and an interface with neither throws.
 */
package com.velsalin.library.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object ServiceManager {
    private fun getOkHttpClientBuilder(): OkHttpClient.Builder {
        // Starting from a configured client keeps its settings and interceptors; the registered
        // ones are appended after them.
        val builder = ServiceMiddleware.okHttpClient?.newBuilder() ?: OkHttpClient().newBuilder()

        for (it in ServiceMiddleware.interceptors()) {
            builder.addInterceptor(it)
        }

        ServiceMiddleware.authenticator?.let{
            builder.authenticator(it)
        }

        // Added last, so it logs each request after the app interceptors have modified it; BASIC
        // shows only the request line and the response status.
        builder.addInterceptor(HttpLoggingInterceptor().apply {
            setLevel(HttpLoggingInterceptor.Level.BASIC)
        })

        builder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        return builder
    }

    private fun getRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder().client(getOkHttpClientBuilder().build())
    }


    /**
     * Retrofit asks converter factories in order, so String and primitive bodies go through
     * scalars and everything else goes through Gson.
     */
    fun <T> getService(service: Class<T>): T {
        return getRetrofitBuilder().baseUrl(service.getHost())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(service)
    }

    /**
     * Same as getService, except that Gson writes null fields as explicit JSON nulls.
     */
    fun <T> getServiceWithSerialNull(service: Class<T>): T {
        return getRetrofitBuilder().baseUrl(service.getHost())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .build().create(service)
    }

}
