/*
 * Holds creation metadata that Gson maps to and from the JSON keys app, creator_name, detail and
 * source.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

data class CreationDetails(
    @SerializedName("app")
    var app: String,
    @SerializedName("creator_name")
    var creatorName: String? = null,
    @SerializedName("detail")
    var detail: String,
    @SerializedName("source")
    var source: String
)
