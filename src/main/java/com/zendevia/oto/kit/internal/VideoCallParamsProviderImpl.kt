/*
 * Supplies video call parameters by fetching the app id from the settings endpoint on first use. A
 * non-blank id is cached for later calls, and failures return a shared empty value.
 */
package com.zendevia.oto.kit.internal

import com.zendevia.oto.agent.VideoCallParams
import com.zendevia.oto.agent.VideoCallParamsProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.safeSync
import kotlin.LazyThreadSafetyMode

internal class VideoCallParamsProviderImpl : VideoCallParamsProvider {

    /**
     * Stays null until a non-blank app id is fetched.
     */
    private var params: VideoCallParams? = null

    /**
     * The service is resolved once, on the first call that needs a fetch.
     */
    private val service by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(ApiService::class, null, emptyArgs())
    }

    /**
     * One shared instance with an empty app id is returned for every failed or blank fetch.
     */
    private val emptyParams = VideoCallParams("")

    override fun provideVideoCallParams(): VideoCallParams {
        var callParams = params
        if (callParams == null) {
            // This is a blocking request; a failed call, a missing body or missing settings all
            // end as a null appId.
            val appId = service.getVideoCallClientConfig().safeSync()
                .getOrNull()?.body()?.settings?.appId
            // Only a non-blank app id is cached; otherwise the fetch is retried on the next call
            callParams = if (appId.isNullOrBlank()) {
                emptyParams
            } else {
                // Example: an id of "x1" gives VideoCallParams("x1"), kept in params so later
                // calls make no request.
                VideoCallParams(appId).also { params = it }
            }
        }
        return callParams
    }
}
