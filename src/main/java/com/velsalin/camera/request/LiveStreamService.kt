/*
 * Retrofit declarations for the livestream REST API, bound through VarHost to the URL that
 * FwTVHost supplies. Several endpoints come in two forms: a Call for callback or blocking use, and
 * a suspend function for coroutines.
 */
package com.velsalin.camera.request

import com.velsalin.library.camera.framework.livestream.Insights
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.framework.livestream.env.LiveStreamEnv
import com.velsalin.library.network.http.VarHost
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The host is resolved from FwTVHost rather than being fixed in a base URL.
 */
@VarHost(FwTVHost::class)
interface LiveStreamService {
    @GET("api/live_streams/{id}")
    fun getLiveStreamById(@Path("id") id: String): Call<LiveStream>

    /**
     * This uses the same endpoint as getLiveStreamById but returns the parsed body directly; as
     * usual with Retrofit suspend functions, a non-2xx reply throws instead of returning a value.
     */
    @GET("api/live_streams/{id}")
    suspend fun suspendGetLiveStreamById(@Path("id") id: String): LiveStream

    @GET("api/live_streams/{liveStreamId}/detail")
    fun getLiveStreamDetails(@Path("liveStreamId") liveStreamId: String): Call<LiveStreamDetail>

    @GET("api/live_streams/{liveStreamId}/detail")
    suspend fun getLiveStreamDetail(@Path("liveStreamId") liveStreamId: String): LiveStreamDetail

    /**
     * This looks a stream up by its token and not by its id, and returns the same LiveStream
     * model.
     */
    @GET("api/live_stream_tokens/{token}")
    fun getLiveStreamByToken(@Path("token") liveStreamToken: String): Call<LiveStream>

    @GET("api/env_settings")
    suspend fun getEnvSettings(): LiveStreamEnv

    /**
     * Pause and resume return the raw reply body as a String.
     */
    @PUT("api/live_streams/{id}/pause")
    fun pauseLiveStream(@Path("id") id: String): Call<String>

    @PUT("api/live_streams/{id}/resume")
    fun resumeLiveStream(@Path("id") id: String): Call<String>

    @PUT("api/live_streams/{id}/stop")
    suspend fun stopLiveStream(@Path("id") id: String): String

    /**
     * Completing a stream returns its Insights, unlike the other state changes.
     */
    @PUT("api/live_streams/{id}/complete")
    fun completeLiveStream(@Path("id") id: String): Call<Insights>

    @PUT("api/live_streams/{liveStreamId}/start")
    suspend fun startLiveStream(@Path("liveStreamId") liveStreamId: String): Response<Unit>
}
