/*
 * Declares suspend Retrofit calls that page through businesses and their channels, with the host
 * coming from FwTVHost through VarHost. A first page uses a fixed path with optional filters, and
 * each later page passes the server's next-page path through @Url.
 */
package com.velsalin.camera.livestream.api

import com.velsalin.library.camera.framework.auth.model.PagedBusinesses
import com.velsalin.library.camera.framework.auth.model.PagedChannels
import com.velsalin.library.network.http.VarHost
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@VarHost(FwTVHost::class)
interface WebService {
    /**
     * Retrofit leaves out null query values, so a call with no arguments requests the first,
     * unfiltered page.
     */
    @GET("/api/bus")
    suspend fun getBusinessList(@Query("before_id")beforeId:String? = null, @Query("q") query: String? = null): PagedBusinesses

    @GET
    suspend fun getNextBusinessPage(@Url nextPath: String): PagedBusinesses

    @GET("/api/bus/{businessId}/channels")
    suspend fun getChannelList(
        @Path("businessId") businessId:String,
        @Query("q") query:String? = null): PagedChannels

    @GET
    suspend fun getMoreChannelList(@Url nextPath: String):PagedChannels

}
