/*
 * Holds the paging strings read from the "prev" and "next" JSON keys; either may be null.
 */
package com.velsalin.library.content.management.video.edit.hashtag.model

import com.google.gson.annotations.SerializedName

data class HashtagsResponsePaging(
    @SerializedName("prev")
    val prev: String? = null,
    @SerializedName("next")
    val next: String? = null
)
