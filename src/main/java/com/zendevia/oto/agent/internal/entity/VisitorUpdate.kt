/*
 * Gson-parsed batch of visitor changes; joins, updates and leaves (string entries) may each be
 * null.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class VisitorUpdate(
    @SerializedName("joins") val joins: List<Visitor>? = null,
    @SerializedName("updates") val updates: List<Visitor>? = null,
    @SerializedName("leaves") val leaves: List<String>? = null
)
