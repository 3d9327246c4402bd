/*
 * Gson payload that announces a product list for a live stream; the "event_type" key defaults to
 * "update_product".
 */
package com.velsalin.camera.pinnable

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.livestream.Product

data class UpdateProductEvent(
    @SerializedName("event_type")
    val eventType: String = "update_product",

    @SerializedName("products")
    val products: List<Product> = emptyList(),

    @SerializedName("live_stream_id")
    val liveStreamId: String = "",
)
