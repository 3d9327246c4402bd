/*
 * The Call-based methods post LOADING, then either SUCCESS with the body or ERROR with the HTTP
 * code or failure message. postValue lets the Retrofit callback thread update the LiveData the
 * getters return. The suspend methods return the service's result directly and let its exceptions
 * reach the caller. pause and resume discard their outcome, and completeLiveStream posts only a
 * non-null body to insights.
 */
package com.velsalin.camera.request

import androidx.lifecycle.MutableLiveData
import com.velsalin.camera.baseui.livestream.bean.ApiStatus
import com.velsalin.camera.baseui.livestream.bean.Resource
import com.velsalin.library.camera.framework.livestream.Insights
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.framework.livestream.env.LiveStreamEnv
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The live stream's requests: suspend calls for coroutines, and Call-based ones whose results land
 * in the LiveData below (the stream looked up by token, the detail, the insights of a completed
 * stream).
 */
class LiveRepo(private val service: LiveStreamService) {

    /**
     * One LiveData per request kind, shared by every caller, so a second request overwrites the
     * first one's result.
     */
    private val liveStream = MutableLiveData<Resource<LiveStream>>()
    private val detail = MutableLiveData<Resource<LiveStreamDetail>>()
    private val insights = MutableLiveData<Insights>()

    /**
     * Returns the mutable instance itself, so callers can observe it and could also post into it.
     */
    fun getLiveStream(): MutableLiveData<Resource<LiveStream>> = liveStream

    fun getDetail(): MutableLiveData<Resource<LiveStreamDetail>> = detail

    fun getLiveStreamInsights(): MutableLiveData<Insights> = insights

    fun getLiveStreamByToken(token: String) {
        service.getLiveStreamByToken(token).enqueueInto(liveStream)
    }

    fun getLiveStreamDetails(id: String) {
        service.getLiveStreamDetails(id).enqueueInto(detail)
    }

    suspend fun getLiveStreamById(id: String): LiveStream = service.suspendGetLiveStreamById(id)

    suspend fun getLiveStreamDetail(id: String): LiveStreamDetail = service.getLiveStreamDetail(id)

    suspend fun getLiveStreamEnv(): LiveStreamEnv = service.getEnvSettings()

    suspend fun startLiveStream(id: String): Response<Unit> = service.startLiveStream(id)

    suspend fun stopLivestream(id: String): String = service.stopLiveStream(id)

    fun pauseLiveStream(id: String) {
        // Both the response and any failure are discarded; the caller learns nothing of the
        // outcome.
        service.pauseLiveStream(id).enqueue(ignored())
    }

    fun resumeLiveStream(id: String) {
        service.resumeLiveStream(id).enqueue(ignored())
    }

    fun completeLiveStream(id: String) {
        service.completeLiveStream(id).enqueue(object : Callback<Insights> {
            override fun onResponse(call: Call<Insights>, response: Response<Insights>) {
                // A null body, as on an error response, posts nothing, so observers see no change.
                response.body()?.let { insights.postValue(it) }
            }

            override fun onFailure(call: Call<Insights>, t: Throwable) {}
        })
    }

    /**
     * A new no-op callback is made for each call.
     */
    private fun <T> ignored() = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    }

    private fun <T> Call<T>.enqueueInto(target: MutableLiveData<Resource<T>>) {
        // LOADING is posted before enqueue, but postValue keeps only the latest pending value, so
        // a fast result can replace LOADING before observers see it.
        target.postValue(Resource(ApiStatus.LOADING, null))
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                target.postValue(
                    if (response.isSuccessful) Resource(ApiStatus.SUCCESS, response.body())
                    else Resource(ApiStatus.ERROR, null, response.code().toString())
                )
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Network or conversion failures give ERROR with the Throwable's message, which
                // may be null.
                target.postValue(Resource(ApiStatus.ERROR, null, t.message))
            }
        })
    }
}
