/*
 * Gson-mapped reply to a public join, giving the agent id and an optional visitor list.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class AgentPublicJoinReply(
    @SerializedName("agent_id") val agentId: String,
    @SerializedName("visitors") val visitors: List<Visitor>?
)
