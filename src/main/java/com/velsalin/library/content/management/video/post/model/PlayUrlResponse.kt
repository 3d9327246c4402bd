/*
 * Response payload pairing a param string with a url, both read through Gson.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

data class PlayUrlResponse(
    @SerializedName("param")
    val param: String,

    @SerializedName("url")
    val url: String
)
