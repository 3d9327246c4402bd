/*
 * Keeps the multistream destinations of one live stream for a screen, calling the web service to
 * list, create, update and delete them. setVideo must run before any suspend method, because each
 * one reads the live stream id from the video; a video without that id makes them throw
 * IllegalArgumentException. Every call sets the progress flag to true while it runs and back to
 * false when it ends. Create, update and delete then call refresh, which reloads the list into the
 * exposed state flow.
 */
package com.velsalin.library.content.management.video.edit.multistream.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.model.CreateMultiStreamRequest
import com.velsalin.library.content.management.model.MultiStream
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MultiStreamViewModel(private val webService: ICMWebService = ServiceManager.getService(
    ICMWebService::class.java)) :
        ViewModel() {
    /**
     * Not set until setVideo is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVideo: VideoListResponse.Video

    /**
     * Progress flag, shown to the UI through stateFlow.
     */
    private val pbState: MutableStateFlow<Boolean>  = MutableStateFlow(false)
    val stateFlow: StateFlow<Boolean> = pbState.asStateFlow()

    private val multiStreamListsState: MutableStateFlow<List<MultiStream>>  = MutableStateFlow(listOf())
    val multiStreamListsStateFlow: StateFlow<List<MultiStream>> = multiStreamListsState.asStateFlow()

    /**
     * The finally block clears the flag and then refreshes, so the list is reloaded even when the
     * request fails; refresh sets the flag to true again until it finishes.
     */
    suspend fun createMultiStream(serverUrl: String, streamKey: String, provider: String): MultiStream {
        try {
            pbState.value = true
            val liveStreamId = mVideo.liveStreamId ?: throw IllegalArgumentException("Live Stream ID Error")
            val request = CreateMultiStreamRequest(serverUrl = serverUrl, streamKey = streamKey, provider = provider)
            return webService.createMultiStream(liveStreamId = liveStreamId, multiStreamRequest = request)
        }finally {
            pbState.value = false
            refresh()
        }
    }

    suspend fun deleteMultiStream(id: String) {
        try {
            pbState.value = true
            val liveStreamId = mVideo.liveStreamId ?: throw IllegalArgumentException("Live Stream ID Error")
            webService.deleteMultiStream(liveStreamId = liveStreamId, id = id)
        }finally {
            pbState.value = false
            refresh()
        }
    }


    fun setVideo(video: VideoListResponse.Video) {
        this.mVideo = video
    }

    /**
     * Replaces the whole list with the server's answer; if the request throws, the previous list
     * stays.
     */
    suspend fun refresh() {
        try {
            pbState.value = true
            val liveStreamId = mVideo.liveStreamId ?: throw IllegalArgumentException("Live Stream ID Error")
            multiStreamListsState.value = webService.listMultiStream(liveStreamId = liveStreamId)
        }finally {
            pbState.value = false
        }
    }

    /**
     * Sends the same request body as create, addressed to the existing entry by id.
     */
    suspend fun update(serverUrl: String, streamKey: String, provider: String, id: String): MultiStream? {
        try {
            pbState.value = true
            val liveStreamId = mVideo.liveStreamId ?: throw IllegalArgumentException("Live Stream ID Error")
            val request = CreateMultiStreamRequest(serverUrl = serverUrl, streamKey = streamKey, provider = provider)

            return webService.patchMultiStream(liveStreamId, id, request)
        }finally {
            pbState.value = false
            refresh()
        }
    }
}
