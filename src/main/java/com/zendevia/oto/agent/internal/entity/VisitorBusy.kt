/*
 * Gson model holding one visitor_id field for a busy visitor.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName

internal data class VisitorBusy(
    @SerializedName("visitor_id") val visitorId: String
)
