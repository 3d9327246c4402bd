/*
 * Gson-mapped reply that wraps the conversation returned when an agent joins.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class AgentJoinConversationReply(
    @SerializedName("conversation")
    val conversation: Conversation
)
