/*
 * Gson model wrapping a list of Visitor objects under visitors.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class VisitorsPayload(
    @SerializedName("visitors") val visitors: List<Visitor> = emptyList()
)
