/*
 * Declares the Retrofit endpoints for videos, products, hashtags, playlists and live streams as
 * suspend functions. Business and channel ids go into paths or query strings, as each endpoint
 * requires, and parameters left null are dropped from the request. Most calls return a parsed body
 * and throw on a non-2xx status. deletePlaylist and startLiveStream instead return Response, so
 * their callers must check the status themselves.
 */
package com.velsalin.library.content.management.request

import com.velsalin.library.content.management.model.AddVideoToPlayListRequest
import com.velsalin.library.content.management.model.CreateMultiStreamRequest
import com.velsalin.library.content.management.model.CreatePlaylistRequest
import com.velsalin.library.content.management.model.LiveStreamInfo
import com.velsalin.library.content.management.model.MultiStream
import com.velsalin.library.content.management.model.PatchPlaylistRequest
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.ProductListResponse
import com.velsalin.library.content.management.model.StartPrerecordedLivestreamRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.hashtag.model.HashtagsResponse
import com.velsalin.library.content.management.video.product.list.model.UpdateProductsRequest
import com.velsalin.library.network.http.VarHost

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

@VarHost(CMHost::class)
interface ICMWebService {
    /**
     * Defaults to sort=id_desc, and every other filter is omitted unless given. The status array
     * becomes one live_stream_statuses[] parameter per element, so [a, b] gives
     * live_stream_statuses[]=a&live_stream_statuses[]=b.
     */
    @GET("/api/bus/{business_id}/videos")
    suspend fun getVideoList(
        @Path("business_id") bId: String,
        @Query("channel_id") chId: String,
        @Query("is_live_stream") isLive: Boolean? = null,
        @Query("sort") sort: String? = "id_desc",
        @Query("query") query: String? = null,
        @Query("filter") filter: String? = null,
        @Query("live_stream_test_mode") testOnly: Boolean? = null,
        @Query("live_stream_statuses[]") status: Array<String>? = null,
        @Query("page") pageNum: Int? = null,
        @Query("page_size") pageSize: Int? = null
    ): VideoListResponse

    @GET("/api/bus/{business_id}/products")
    suspend fun getProductList(
        @Path("business_id") bId: String,
        @Query("vendor_ids[]") vendorIds: String,
        @Query("page") pageNum: Int? = null,
        @Query("page_size") pageSize: Int? = null
    ): ProductListResponse

    /**
     * With no leading slash, this path resolves against the base URL instead of replacing its
     * path, unlike the /api paths here. Each map entry becomes one query parameter.
     */
    @GET("api/hashtags")
    suspend fun getHashtags(@QueryMap() map: HashMap<String, String>): HashtagsResponse

    /**
     * Takes the next-page link as the whole URL, so paging follows whatever path and query the
     * previous response supplied.
     */
    @GET
    suspend fun getNextHashtagsPage(@Url nextPath:String): HashtagsResponse

    /**
     * Pages by before_id with 100 playlists per page unless changed. Passing null for either
     * parameter omits it from the query.
     */
    @GET("/api/bus/{business_id}/channels/{channel_id}/playlists")
    suspend fun getPlayList(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Query("before_id") beforeId: String? = null,
        @Query("page_size") pageSize: Int? = 100): PlayListsResponse
    @GET
    suspend fun getNextPagePlaylist(@Url next: String): PlayListsResponse
    /**
     * The body defaults to index 0 in AddVideoToPlayListRequest, and the updated playlist comes
     * back.
     */
    @PATCH("/api/bus/{business_id}/channels/{channel_id}/playlists/{playlist_id}/insert_video/{video_id}")
    suspend fun addVideoToPlayList(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("playlist_id") plId: String,
        @Path("video_id") videoId: String,
        @Body index: AddVideoToPlayListRequest = AddVideoToPlayListRequest(0)
    ): PlayListsResponse.Playlist

    @PATCH("/api/bus/{business_id}/channels/{channel_id}/playlists/{playlist_id}/remove_video/{video_id}")
    suspend fun removeVideoFromPlayList(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("playlist_id") plId: String,
        @Path("video_id") videoId: String): PlayListsResponse.Playlist

    @POST("/api/bus/{business_id}/channels/{channel_id}/playlists")
    suspend fun createPlaylist(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Body createPlaylistRequest: CreatePlaylistRequest): PlayListsResponse.Playlist

    @PATCH("/api/bus/{business_id}/channels/{channel_id}/playlists/{playlist_id}")
    suspend fun patchPlaylist(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("playlist_id") plId: String,
        @Body body: PatchPlaylistRequest): PlayListsResponse.Playlist

    /**
     * Returns Response, so a 4xx or 5xx status reaches the caller as a value rather than an
     * exception. PlaylistRepository.delete checks isSuccessful before it removes the local row.
     */
    @DELETE("/api/bus/{business_id}/channels/{channel_id}/playlists/{playlist_id}")
    suspend fun deletePlaylist(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("playlist_id") plId: String): Response<Unit>
    @GET("/api/bus/{business_id}/channels/{channel_id}/playlists/{playlist_id}/videos")
    suspend fun getVideoInPlayList(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("playlist_id") plId: String,
        @Query("page") pageNum: Int? = null,
        @Query("page_size") pageSize: Int? = null): VideoListResponse

    /**
     * Both filters are optional and independent. With both null, the request carries no query
     * parameters.
     */
    @GET("/api/products")
    suspend fun getProductInfo(
        @Query("product_ids") productsIds: String? = null,
        @Query("video_id") videoId: String? = null,
        ): List<ProductInfo>
    /**
     * The body is typed Any, so its JSON shape is whatever the configured converter makes of the
     * object passed in.
     */
    @PATCH("/api/bus/{business_id}/channels/{channel_id}/videos/{video_id}")
    suspend fun patchVideo(
        @Path("business_id") bId: String,
        @Path("channel_id") chId: String,
        @Path("video_id") videoId: String,
        @Body products: Any): VideoListResponse.Video
    @GET("/api/live_streams/{livestream_id}/detail")
    suspend fun getLiveStreamDetail(@Path("livestream_id") lid: String): LiveStreamInfo

    /**
     * The simulcast endpoints below share the livestream_id path. Patch and delete also name one
     * simulcast by id, and create and patch send the same CreateMultiStreamRequest body.
     */
    @GET("/api/live_streams/{livestream_id}/simulcasts")
    suspend fun listMultiStream(@Path("livestream_id") liveStreamId: String): List<MultiStream>

    @DELETE("/api/live_streams/{livestream_id}/simulcasts/{id}")
    suspend fun deleteMultiStream(@Path("livestream_id") liveStreamId: String,
                                  @Path("id") id:String): String

    @POST("/api/live_streams/{livestream_id}/simulcasts")
    suspend fun createMultiStream(@Path("livestream_id") liveStreamId: String, @Body multiStreamRequest: CreateMultiStreamRequest):MultiStream

    @PATCH("/api/live_streams/{livestream_id}/simulcasts/{id}")
    suspend fun patchMultiStream(
        @Path("livestream_id") liveStreamId: String,
        @Path("id") id: String,
        @Body multiStreamRequest: CreateMultiStreamRequest): MultiStream
    @GET("/api/live_streams/{livestream_id}/products")
    suspend fun getLiveStreamProducts(@Path("livestream_id") lid: String): List<ProductInfo>
    /**
     * Posts the new product set for the stream and returns the product list the server sends back.
     */
    @POST("/api/live_streams/{livestream_id}/products")
    suspend fun updateLiveStreamProducts(@Path("livestream_id") lid: String, @Body body: UpdateProductsRequest): List<ProductInfo>
    /**
     * Searches one business store. q, the price bounds and sort are each sent only when non-null,
     * with prices passed as strings.
     */
    @GET("/api/bus/{business_id}/search_local_products")
    suspend fun searchProductList(
        @Path("business_id") bId: String,
        @Query("business_store") businessStore: String,
        @Query("page") pageNum: Int? = null,
        @Query("page_size") pageSize: Int? = null,
        @Query("q") q: String? = null,
        @Query("price_min") priceMin: String? = null,
        @Query("price_max") priceMax: String? = null,
        @Query("sort") sort: String? = null
    ): ProductListResponse

    /**
     * Also returns Response, so a failed start must be detected from the status rather than
     * caught. This path has no leading slash and resolves relative to the base URL.
     */
    @PATCH("api/live_streams/{liveStreamId}/start")
    suspend fun startLiveStream(@Path("liveStreamId") id: String, @Body body: StartPrerecordedLivestreamRequest): Response<Unit>
}
