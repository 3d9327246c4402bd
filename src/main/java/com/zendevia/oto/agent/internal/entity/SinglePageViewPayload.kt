/*
 * Gson wrapper holding a single page view under page_view.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class SinglePageViewPayload(
    @SerializedName("page_view")
    val pageView: PageView
)
