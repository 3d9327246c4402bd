/*
 * Declares Retrofit suspend calls that fetch a product by ID or by barcode within a business
 * store, against the host that VarHost names.
 */
package com.velsalin.library.scanner.api

import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.network.http.VarHost
import com.velsalin.library.scanner.model.ProductByBarcode

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@VarHost(FwTVHost::class)
interface ScannerService {

    @GET("api/bus/{business_id}/products/{pid}")
    suspend fun getProduct(
        @Path("business_id") bid: String,
        @Path("pid") pid: String,
    ): Product

    @GET("api/bus/{busId}/business_stores/{vendorId}/product_units/search")
    suspend fun getProductByBarcode(
        @Path("busId") busId: String,
        @Path("vendorId") vendorId: String,
        @Query(value = "barcode", encoded = true) barcode: String
    ): ProductByBarcode
}
