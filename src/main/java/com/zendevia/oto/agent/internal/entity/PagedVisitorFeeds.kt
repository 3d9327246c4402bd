/*
 * Gson-mapped page of visitor feeds with previous and next paging paths; constructor defaults give
 * an empty list and empty paths.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class PagedVisitorFeeds(
    @SerializedName("visitor_feeds")
    val visitorFeeds: List<VisitorFeed> = emptyList(),
    @SerializedName("paging")
    val paging: Paging = Paging()
) {

    /**
     * Both paths default to empty strings.
     */
    data class Paging(
        @SerializedName("prev")
        val prevPath: String = "",
        @SerializedName("next")
        val nextPath: String = ""
    )
}
