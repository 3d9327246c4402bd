package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply to send_message: the one message as the server stored it.
 */
data class SingleMessagePayload(
    @SerializedName("message")
    val message: Message
)
