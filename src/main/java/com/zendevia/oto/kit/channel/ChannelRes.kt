package com.zendevia.oto.kit.channel

import com.google.gson.annotations.SerializedName

/**
 * Represents the response containing a paginated list of channels.
 *
 * @property chatChannels List of [ChatChannel] objects.
 * @property paging Pagination details.
 */
data class ChannelRes(
    @SerializedName("chat_channels")
    val chatChannels: List<ChatChannel>,
    @SerializedName("paging")
    val paging: Paging
)
