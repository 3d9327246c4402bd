/*
 * Declares Retrofit suspend calls for businesses, their channels and the account's emails, on the
 * host chosen by VarHost. Lists can be read two ways. One way passes explicit page and page_size
 * query values. The other fetches a first page with no query and then hands a caller-supplied path
 * to the matching @Url method for later pages.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.EmailResponse
import com.velsalin.library.camera.framework.auth.model.PagedBusinesses
import com.velsalin.library.camera.framework.auth.model.PagedChannels
import com.velsalin.library.network.http.VarHost
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@VarHost(FwTVHost::class)
interface OrgInfoService {

    /******************************
     *
     * Organization and Channel Routes Set
     *
     ******************************/

    @GET("/api/creator-store/businesses")
    suspend fun getBourtirBusiness(): String

    /**
     * page and page_size go out as query parameters exactly as given; no range check is made here.
     */
    @GET("/api/bus")
    suspend fun getBusinesses(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): PagedBusinesses

    /**
     * Same route as getBusinesses but with no query, so paging is left to the server's defaults.
     */
    @GET("/api/bus")
    suspend fun getFirstBusinessPage(): PagedBusinesses

    @GET("/api/bus/{businessId}")
    suspend fun getBusiness(@Path("businessId") businessId: String): Business

    @GET
    suspend fun getNextBusinessPage(
        @Url nextPath: String
    ): PagedBusinesses

    /**
     * businessId fills the path segment and is URL-encoded by Retrofit, while page and page_size
     * go out as query parameters.
     */
    @GET("/api/bus/{businessId}/channels")
    suspend fun getChannels(
        @Path("businessId") businessId: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): PagedChannels

    @GET("/api/bus/{businessId}/channels")
    suspend fun getFirstChannelPage(@Path("businessId") businessId: String): PagedChannels

    @GET("/api/bus/{businessId}/channels/{channelId}")
    suspend fun getChannel(
        @Path("businessId") businessId: String,
        @Path("channelId") channelId: String
    ): Channel

    /**
     * Follows a channel page path the same way getNextBusinessPage does for businesses.
     */
    @GET
    suspend fun getNextChannelPage(
        @Url nextPath: String
    ): PagedChannels

    @GET("/api/emails")
    suspend fun getEmails(): EmailResponse

}
