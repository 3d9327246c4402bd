/*
 * Retrofit interface for live stream endpoints, with its host picked through the VarHost
 * annotation. It posts actions, updates products and fetches the stream detail.
 */
package com.velsalin.camera.pinnable

import com.velsalin.camera.request.FwTVHost
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.network.http.VarHost
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

@VarHost(FwTVHost::class)
interface PinnableService {
    /**
     * Wrapping the result in Response lets callers read non-2xx statuses without an exception
     * being thrown.
     */
    @POST("api/live_streams/{livestreamId}/actions")
    suspend fun postPinnableAction(
        @Path("livestreamId") id: String,
        @Body body: PinnableAction
    ): Response<Any>

    /**
     * The leading slash resolves against the host root, not the base URL path. A non-2xx status
     * throws.
     */
    @POST("/api/live_streams/{livestream_id}/products")
    suspend fun updateLiveProducts(
        @Path("livestream_id") liveStreamId: String,
        @Body request: UpdateProductsRequest
    ): List<Product>

    /**
     * Returns the detail body as an unparsed String.
     */
    @GET("api/live_streams/{liveStreamId}/detail")
    suspend fun getLiveStreamDetailJson(@Path("liveStreamId") liveStreamId: String): String
}
