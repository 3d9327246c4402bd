/*
 * Declares the Retrofit endpoints for managing channel videos: upload signatures, creating,
 * patching, fetching and deleting videos, posters, player URLs, interactions and live-stream
 * copies. The interface is annotated with VarHost naming CMHostFetcher. Most routes are scoped by
 * business and channel path segments. Suspend calls typed to a model deserialize the body and
 * throw on a non-2xx status, while the deletes return Response<Unit>.
 */
package com.velsalin.library.content.management.video.post.request

import com.velsalin.library.content.management.model.ChangePosterRequest
import com.velsalin.library.content.management.model.CreateLiveStreamRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.model.PlayUrlRequest
import com.velsalin.library.content.management.video.post.model.PlayUrlResponse
import com.velsalin.library.content.management.video.post.model.UploadSignatures
import com.velsalin.library.content.management.video.post.model.VideoCreatePostRequest
import com.velsalin.library.content.management.video.post.model.VideoPostFileRequest
import com.velsalin.library.network.http.VarHost
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

@VarHost(CMHostFetcher::class)
interface ICMPostWebService {

    /**
     * Adds a poster to one video and returns the updated video from the response body.
     */
    @POST("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}/video_posters")
    suspend fun changePosters(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String,
        @Path("video_id") videoId: String, @Body poster: ChangePosterRequest
    ): VideoListResponse.Video

    /**
     * Not scoped by business or channel; the file description goes in the body and
     * UploadSignatures comes back.
     */
    @POST("/api/upload_signatures")
    suspend fun postGetVideoUploadUrlRequest(@Body request: VideoPostFileRequest): UploadSignatures

    /**
     * Uses the same method and path as createLiveStream; only the body type differs.
     */
    @POST("/api/bus/{business_id}/channels/{channel_id}/videos")
    suspend fun postVideoUploadRequest(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Body body: VideoCreatePostRequest
    ): VideoListResponse.Video

    /**
     * patchVideo is typed Any, so the converter serializes whatever object or map the caller
     * passes as the body.
     */
    @PATCH("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}")
    suspend fun patchVideoUploadRequest(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Path("video_id") videoId: String, @Body patchVideo: Any
    ): VideoListResponse.Video

    @POST("/api/player_urls")
    suspend fun fetchPlayerUrls(@Body body: PlayUrlRequest): PlayUrlResponse

    /**
     * Returns Response<Unit>, so a non-2xx status does not throw; callers must check isSuccessful
     * themselves.
     */
    @DELETE("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}/video_posters/{poster_id}")
    suspend fun deletePosters(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String,
        @Path("video_id") videoId: String, @Path("poster_id") posterId: String
    ): Response<Unit>

    /**
     * Looks a video up by encoded id alone, without the business and channel used by
     * getVideoRequest.
     */
    @GET("/api/videos/{encoded_id}")
    suspend fun getVideo(@Path("encoded_id") encodedId: String): VideoListResponse.Video

    @GET("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}")
    suspend fun getVideoRequest(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Path("video_id") vid: String
    ): VideoListResponse.Video

    /**
     * The segment is named encoded_id but sits in the same position that video_id holds in the
     * other channel routes.
     */
    @DELETE("/api/bus/{business_id}/channels/{channel_id}/videos/{encoded_id}")
    suspend fun deleteVideo(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Path("encoded_id") encodedId: String
    ): Response<Unit>

    @DELETE("/api/videos/{video_id}/interactions/{interaction_id}")
    suspend fun deleteInteraction(
        @Path("video_id") vid: String, @Path("interaction_id") interactionId: String
    ): Response<Unit>

    @POST("/api/bus/{business_id}/channels/{channel_id}/videos")
    suspend fun createLiveStream(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Body body: CreateLiveStreamRequest
    ): VideoListResponse.Video

    /**
     * The Map body carries boolean flags for the duplicate request.
     */
    @POST("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}/duplicate")
    suspend fun duplicateLiveStream(
        @Path("business_id") businessId: String, @Path("channel_id") channelId: String, @Path("video_id") vid: String, @Body test: Map<String, Boolean>
    ): VideoListResponse.Video
}
