/*
 * Declares Retrofit calls for a business's stores under /api/bus/{businessId}/business_stores.
 * Pages are fetched either by number and size, or first without a query. After that, paging.next
 * from the previous PagedStores is passed to getNextStoresPage. Only loadStores returns a Call;
 * the rest suspend and throw on failure.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.auth.model.PagedStores
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.network.http.VarHost
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@VarHost(FwTVHost::class)
interface StoreService {


    /******************************
     *
     * Store Routes Set
     *
     ******************************/

    @GET("/api/bus/{businessId}/business_stores")
    suspend fun getStores(
        @Path("businessId") businessId: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): PagedStores

    @GET("/api/bus/{businessId}/business_stores/{storeId}")
    suspend fun getStore(
        @Path("businessId") businessId: String,
        @Path("storeId") storeId: String
    ): Store

    @GET("/api/bus/{businessId}/business_stores")
    suspend fun getFirstStoresPage(@Path("businessId") businessId: String): PagedStores

    @GET
    suspend fun getNextStoresPage(
        @Url nextPath: String
    ): PagedStores

    /**
     * Non-suspending twin of getStores, returning a Call so it can be run outside a coroutine.
     */
    @GET("/api/bus/{businessId}/business_stores")
    fun loadStores(
        @Path("businessId") businessId: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Call<PagedStores>

}
