/*
 * Gson model whose only field is the visitor id, keyed visitor_id.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class VisitorIdPayload(
    @SerializedName("visitor_id") val visitorId: String
)
