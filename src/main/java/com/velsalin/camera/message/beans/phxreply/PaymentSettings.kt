/*
 * Gson model holding three payment flags read from snake_case JSON keys.
 */
package com.velsalin.camera.message.beans.phxreply

import com.google.gson.annotations.SerializedName

/**
 * Only stripeEnabled is a typed Boolean; the other two accept any JSON value Gson finds.
 */
data class PaymentSettings(
    @SerializedName("stripe_charges_enabled")
    val stripeChargesEnabled: Any,
    @SerializedName("stripe_enabled")
    val stripeEnabled: Boolean,
    @SerializedName("stripe_payouts_enabled")
    val stripePayoutsEnabled: Any
)
