/*
 * Video product patch body; both IDs default to null, which default Gson serialization leaves out.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class PatchVideoProduct(
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("business_store_id")
    val businessStoreId: String? = null
)
