/*
 * Holds an agent id and an optional visitor list, read from JSON under snake_case keys.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

data class JoinVisitorFeedPayload(
    @SerializedName("agent_id") val agentId: String = "",
    @SerializedName("visitors") val visitors: List<Visitor>? = null,
)
