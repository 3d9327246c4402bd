/*
 * Declares a source of paged videos, where each VideoQuery gives a Flow of PagingData of Video
 * items.
 */
package com.velsalin.library.content.management.repo

import androidx.paging.PagingData

import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.model.VideoQuery

import kotlinx.coroutines.flow.Flow

interface ContentRepository {
    fun getVideoList(videoQuery: VideoQuery): Flow<PagingData<VideoListResponse.Video>>
}
