/*
 * Declares the authenticated HTTP endpoints for chat channels, visitor feed search and
 * subscriptions, agent availability and the video call client settings. Methods returning Call
 * leave execution and threading to the caller, while the suspend methods run inside a coroutine.
 * The same resource is sometimes exposed both ways, so callers can pick the blocking or coroutine
 * form. Every method carries the @Auth marker.
 */
package com.zendevia.oto.kit.internal

import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.network.Auth
import com.zendevia.oto.kit.channel.ChannelRes
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.channel.OnlineStatusRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@Api(group = "firework")
internal interface ApiService {

    /**
     * The returned Call does nothing until the caller executes or enqueues it; page_size is sent
     * as 10 when omitted.
     */
    @Auth
    @GET("/api/bus/{businessId}/chat_channels")
    fun getChatChannels(@Path("businessId") businessId: String, @Query("page_size") pageSize: Int = 10): Call<ChannelRes>

    /**
     * The suspend form returns the decoded channel directly, so a non-success response surfaces as
     * a thrown exception rather than a value.
     */
    @Auth
    @GET("/api/bus/{businessId}/chat_channels/{chat_channel_id}")
    suspend fun getChatChannel(
        @Path("businessId") businessId: String,
        @Path("chat_channel_id") chatChannelId: String
    ): ChatChannel

    /**
     * Same endpoint as getChatChannel, but returns a Call for callers outside coroutines.
     */
    @Auth
    @GET("/api/bus/{businessId}/chat_channels/{chat_channel_id}")
    fun getDetailedChatChannel(@Path("businessId") businessId: String, @Path("chat_channel_id") chatChannelId: String): Call<ChatChannel>

    /**
     * The whole request URL comes from next, so no path template applies; a relative value
     * resolves against the base URL.
     */
    @Auth
    @GET
    fun getNextPageVisitorFeeds(@Url next: String): Call<PagedVisitorFeeds>

    /**
     * POST on this path creates the subscription that unsubscribeVisitorFeed removes with DELETE
     * on the identical path.
     */
    @Auth
    @POST("/api/bus/{business_id}/chat_channels/{chat_channel_id}/visitor_feeds/{visitor_feed_id}/subscription")
    fun subscribeVisitorFeed(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String,
        @Path("visitor_feed_id") visitorFeedId: String
    ): Call<Any>

    @Auth
    @DELETE("/api/bus/{business_id}/chat_channels/{chat_channel_id}/visitor_feeds/{visitor_feed_id}/subscription")
    fun unsubscribeVisitorFeed(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String,
        @Path("visitor_feed_id") visitorFeedId: String
    ): Call<Unit>

    /**
     * The search text goes in the query parameter and page_size defaults to 20.
     */
    @Auth
    @GET("/api/bus/{business_id}/chat_channels/{chat_channel_id}/visitor_feeds/search")
    fun getVisitorFeeds(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String,
        @Query("query") query: String,
        @Query("page_size") size: Int = 20
    ): Call<PagedVisitorFeeds>

    /**
     * Same PATCH as toggleAgentOnlineStatus; this form yields a Call for blocking or callback use.
     */
    @Auth
    @PATCH("api/bus/{business_id}/chat_channels/{chat_channel_id}/agent_availability")
    fun patchOnlineStatus(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String,
        @Body body: OnlineStatusRequest
    ): Call<Unit>

    /**
     * Returning Response lets the caller read the status code without an exception on non-success
     * replies.
     */
    @Auth
    @PATCH("api/bus/{business_id}/chat_channels/{chat_channel_id}/agent_availability")
    suspend fun toggleAgentOnlineStatus(
        @Path("business_id") businessId: String,
        @Path("chat_channel_id") chatChannelId: String,
        @Body body: OnlineStatusRequest
    ): Response<Unit>

    /**
     * Read by VideoCallParamsProviderImpl to obtain the video call app id.
     */
    @Auth
    @GET("api/env_settings")
    fun getVideoCallClientConfig(): Call<VideoCallClientConfig>
}
