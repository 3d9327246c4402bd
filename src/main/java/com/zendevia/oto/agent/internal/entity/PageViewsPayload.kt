/*
 * Wraps the page views list from a response, defaulting to empty.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class PageViewsPayload(
    @SerializedName("page_views")
    val pageViews: List<PageView> = emptyList()
)
