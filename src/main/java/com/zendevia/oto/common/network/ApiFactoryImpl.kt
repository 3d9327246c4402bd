/*
 * Builds Retrofit service instances and keeps one Retrofit per base URL, reusing it for every
 * service created against that URL. The base URL comes from the Api annotation when it is
 * non-blank, and otherwise from a group-to-URL map filled by register. register and unregister
 * evict the cached Retrofit for a URL that a group stops pointing at. create then builds the
 * client lazily on its next call. An Api with a blank baseUrl needs its group registered before
 * create is called.
 */
package com.zendevia.oto.common.network

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.di.emptyArgs
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

internal class ApiFactoryImpl : ApiFactory {
    private val baseUrls: MutableMap<String, String> = mutableMapOf()
    private val retrofits: MutableMap<String, Retrofit> = mutableMapOf()

    override fun register(apiGroup: String, baseUrl: String) {
        val oldBaseUrl = baseUrls.put(apiGroup, baseUrl)
        // Evicting only on a changed URL keeps the cached client when a group is re-registered
        // with the same URL. For example, moving group "a" from X to Y drops X's client, and the
        // next create builds one for Y.
        if (oldBaseUrl != null && oldBaseUrl != baseUrl) {
            retrofits.remove(oldBaseUrl)
        }
    }

    override fun unregister(apiGroup: String) {
        baseUrls.remove(apiGroup)?.let { retrofits.remove(it) }
    }

    override fun <T : Any> create(kClass: KClass<T>, api: Api): T {
        // An explicit non-blank baseUrl wins, so its group is never looked up and need not be
        // registered.
        val baseUrl = api.baseUrl.takeIf { it.isNotBlank() } ?: baseUrls[api.group]
        require(baseUrl != null) {
            "Group '${api.group}' is not registered. Ensure that you have registered the group."
        }
        // Because the cache is keyed by URL, groups that share a URL also share one client and one
        // OkHttp stack.
        val retrofit = retrofits.getOrPut(baseUrl) {
            newRetrofit(baseUrl)
        }
        return retrofit.create(kClass.java)
    }

    private fun newRetrofit(baseUrl: String): Retrofit {
        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .addInterceptor(UserAgentInterceptor())
        // Logging is added after the auth and user-agent interceptors, so the logged request
        // includes the headers they add.
        if (isDebug()) {
            okHttpBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return Retrofit.Builder()
            .client(okHttpBuilder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    private fun isDebug(): Boolean = Humming.visit(
        Boolean::class,
        "is_debug",
        emptyArgs()
    )
}
