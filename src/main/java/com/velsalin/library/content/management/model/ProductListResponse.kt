/*
 * Gson model for a product list response: a page of ProductInfo items plus paging strings from the
 * JSON keys shown.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class ProductListResponse(
    @SerializedName("paging")
    val paging: Paging,

    @SerializedName("products")
    val products: List<ProductInfo>
) {
    /**
     * Either prev or next may be null.
     */
    class Paging(
        @SerializedName("prev")
        val prev: String? = null,

        @SerializedName("next")
        val next: String? = null
    )
}
