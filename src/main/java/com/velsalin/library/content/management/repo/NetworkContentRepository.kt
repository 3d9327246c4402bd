/*
 * Supplies paged video lists from the web service to the Paging library and puts locally tracked
 * pending videos at the front of the first page. getVideoList builds a Pager whose PagingSource
 * calls either the plain video-list endpoint or the playlist endpoint. Plain pages pass through
 * addPendingResponse, which reads and prunes the shared pendingVideos list. Page keys are page
 * numbers starting at 1.
 */
package com.velsalin.library.content.management.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.model.VideoQuery
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

import retrofit2.HttpException

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

object NetworkContentRepository : ContentRepository {
  private val webService: ICMWebService by lazy {
    ServiceManager.getService(ICMWebService::class.java)
  }

  val videosRefreshFlow = MutableStateFlow(System.currentTimeMillis())

  /**
   * Pending entries on page 1 take their live-stream fields from the entries here with the same
   * encodedId. Entries the server no longer lists as pending are removed from here.
   */
  val pendingVideos = mutableListOf<VideoListResponse.Video>()

  override fun getVideoList(videoQuery: VideoQuery): Flow<PagingData<VideoListResponse.Video>> {
    return Pager(
        config = PagingConfig(
            pageSize = videoQuery.pageSize,
            prefetchDistance = 4,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
          object : PagingSource<Int, VideoListResponse.Video>() {
            override fun getRefreshKey(state: PagingState<Int, VideoListResponse.Video>): Int? {
              // Every page here has a null prevKey, so this always yields null and a refresh
              // restarts at page 1.
              return state.anchorPosition?.let { anchorPosition ->
                state.closestPageToPosition(anchorPosition)?.prevKey
              }
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoListResponse.Video> {
              return try {
                // Start refresh at page 1 if undefined.
                val page = params.key ?: 1
                if (videoQuery.playlist == null) {
                  val response = webService.getVideoList(
                      videoQuery.businessId, videoQuery.channelId, videoQuery.isLiveStream,
                      videoQuery.sort, videoQuery.query, videoQuery.filter, videoQuery.testOnly,
                      videoQuery.status, page, videoQuery.pageSize
                  )
                  val videos = addPendingResponse(page, response)
                  val count = videos.size
                  // With pageSize 20, a page of 20 asks for the next page and a page of 19 ends
                  // paging. Page 1 counts pending videos too, so 2 pending plus 18 videos still
                  // makes 20.
                  val nextKey =
                    if (count >= videoQuery.pageSize) page + 1 else null
                  // A null prevKey means paging only appends forward.
                  LoadResult.Page(videos, null, nextKey)
                } else {
                  // Playlists are loaded whole, page after page, until a short page comes back.
                  var index = page
                  val videos = mutableListOf<VideoListResponse.Video>()
                  do {
                    val response = webService.getVideoInPlayList(
                      videoQuery.businessId, videoQuery.channelId, videoQuery.playlist,
                      index, videoQuery.pageSize
                    )
                    videos.addAll(response.videos)
                    index++
                  } while (response.videos.size >= videoQuery.pageSize)
                  // Both keys are null, so the whole playlist is a single page.
                  LoadResult.Page(videos, null, null)
                }
              } catch (exception: IOException) {
                return LoadResult.Error(exception)
              } catch (exception: HttpException) {
                return LoadResult.Error(exception)
              } catch (exception: Exception) {
                // All failures become LoadResult.Error, so Paging reports an error state and the
                // exception does not leave load.
                exception.printStackTrace()
                return LoadResult.Error(exception)
              }
            }
          }
        }).flow
  }

  internal fun addPendingResponse(pageNum: Int, response: VideoListResponse): List<VideoListResponse.Video> {
    // Only page 1 carries pending videos, so later pages do not repeat them.
    val inProgressVideos = if (pageNum == 1) {
      response.pending
          ?.filter {
            pendingVideos.map { pv -> pv.encodedId }.contains(it.encodedId)
          }
          ?.onEach { video ->
            val savedVideo = pendingVideos.firstOrNull { it.encodedId == video.encodedId }
            video.liveStreamStatus = savedVideo?.liveStreamStatus
            video.liveStreamTestMode = savedVideo?.liveStreamTestMode ?: false
            video.liveStreamScheduledAt = savedVideo?.liveStreamScheduledAt
          }
          .also {
            // If response.pending is null, the check gives null, which is not true, so every entry
            // is removed.
            pendingVideos.removeAll { pv -> response.pending?.map { it.encodedId }?.contains(pv.encodedId) != true }
          }
    } else null

    // Pending videos come first, followed by the regular ones.
    return inProgressVideos.orEmpty() + response.videos
  }
}
