/*
 * Declares Retrofit calls, each marked @Auth, that return pages of a business store's products as
 * PagedProduct; listMoreProducts fetches whatever URL it is given.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.network.Auth
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import unnamed.PagedProduct

@Api(group = "firework")
interface ProductService{
    /**
     * Retrofit leaves out null q and sort. With no other arguments, the call asks for page 1 with
     * 20 items.
     */
    @Auth
    @GET("/api/bus/{business_id}/search_local_products")
    suspend fun listProducts(
        @Path("business_id") businessId: String,
        @Query("business_store") businessStore: String,
        @Query("q") q: String? = null,
        @Query("sort") sort: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20
    ): PagedProduct

    @Auth
    @GET
    suspend fun listMoreProducts(@Url path: String): PagedProduct
}
