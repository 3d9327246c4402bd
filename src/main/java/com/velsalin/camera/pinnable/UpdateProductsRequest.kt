/*
 * Request body whose list serializes under the JSON key "product_ids".
 */
package com.velsalin.camera.pinnable

import com.google.gson.annotations.SerializedName

data class UpdateProductsRequest(
    @SerializedName("product_ids")
    val productIds: List<String>
)
