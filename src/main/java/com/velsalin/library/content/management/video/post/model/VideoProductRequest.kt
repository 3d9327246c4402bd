/*
 * Product reference for a video post; without SerializedName, Gson uses these property names as
 * JSON keys.
 */
package com.velsalin.library.content.management.video.post.model

data class VideoProductRequest(
    val business_store_id : String?,
    val product_id: String
)
