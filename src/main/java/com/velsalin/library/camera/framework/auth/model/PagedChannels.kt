/*
 * Gson model for one page of channels from JSON, with the list and paging info defaulting to empty
 * values.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class PagedChannels(
    @SerializedName("channels")
    val channels: List<Channel> = listOf(),
    @SerializedName("paging")
    val paging : ChannelsPagination = ChannelsPagination()
)
