/*
 * Wraps one page of messages; nextCursor stays null when the response has none.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class MessagesPayload(
    @SerializedName("messages")
    val messages: List<Message> = emptyList(),
    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
