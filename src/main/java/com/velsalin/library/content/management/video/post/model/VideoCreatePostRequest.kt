/*
 * Defines the JSON body for creating a video post, with Gson's SerializedName mapping snake_case
 * keys to camelCase properties. Every property is a nullable var that defaults to null, so callers
 * can set any subset. Posters, hashtags and products are carried as nested lists.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

/**
 * The post's duration is a Float, while each poster's duration is a Long. Entries in the products
 * list are VideoProductRequest objects.
 */
data class VideoCreatePostRequest(
    @SerializedName("access") var access: String? = null,
    @SerializedName("caption") var caption: String? = null,
    @SerializedName("duration") var duration: Float? = null,
    @SerializedName("height") var height: Long? = null,
    @SerializedName("width") var width: Long? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("video_posters") var videoPosters: List<VideoPoster>? = null,
    @SerializedName("repostable") var repostable: Boolean? = null,
    @SerializedName("hashtags") var hashtags: List<String>? = null,
    @SerializedName("creation_details") var creationDetails: CreationDetails? = null,
    @SerializedName("action_url") var actionUrl: String? = null,
    @SerializedName("action_type") var actionType: String? = null,
    @SerializedName("products") var products: List<VideoProductRequest>? = null,
    @SerializedName("action_custom_label" ) var actionCustomLabel: String? = null
)

{
    /**
     * Element type of videoPosters; like the outer class, every field is nullable and defaults to
     * null.
     */
    data class VideoPoster(
        @SerializedName("key") var key: String? = null,
        @SerializedName("aspect_ratio") var aspectRatio: String? = null,
        @SerializedName("height") var height: Long? = null,
        @SerializedName("width") var width: Long? = null,
        @SerializedName("duration") var duration: Long? = null,
        @SerializedName("start_time") var startTime: Double? = null,
        @SerializedName("format") var format: String? = null,
        @SerializedName("custom_video") var customVideo: Boolean? = null,
        @SerializedName("temp_poster_url") var tempPosterUrl: String? = null,

        )
}
