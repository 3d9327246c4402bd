/*
 * Request body for the video patch call. Gson writes each field under its snake_case name, and
 * products defaults to an empty list.
 */
package com.velsalin.library.content.management.video.edit.videooverlay.model

import com.google.gson.annotations.SerializedName

data class VideoCTAPatch(
    @SerializedName("action_type")
    val actionType: String?,

    @SerializedName("action_url")
    val actionUrl: String?,

    @SerializedName("products")
    val products: List<Any?>? = listOf(),

    @SerializedName("action_custom_label")
    val actionCustomLabel: String?
)
