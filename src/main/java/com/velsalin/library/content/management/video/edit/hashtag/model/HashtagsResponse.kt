/*
 * Holds one page of hashtags decoded from JSON, plus optional paging links stored as page.
 */
package com.velsalin.library.content.management.video.edit.hashtag.model

import com.google.gson.annotations.SerializedName

data class HashtagsResponse(
    @SerializedName("hashtags")
    var hashtags: List<Hashtag>,
    @SerializedName("paging")
    val page: HashtagsResponsePaging? = null
)
