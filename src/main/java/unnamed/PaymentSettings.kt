/*
 * Gson model of a store's Stripe and PayPal payment flags, with nested checkout features. Every
 * field has a default, so a key missing from the JSON keeps that default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PaymentSettings(
        @SerializedName("stripe_charges_enabled")
        val stripeChargesEnabled: Any = Any(),

        @SerializedName("stripe_enabled")
        val stripeEnabled: Boolean = false,

        @SerializedName("paypal_enabled")
        val paypalEnabled: Boolean = false,

        @SerializedName("paypal_onboarded")
        val paypalOnboarded: Boolean = false,

        @SerializedName("paypal_store_currency_supported")
        val paypalStoreCurrencySupported: Boolean = false,

        @SerializedName("checkout_features")
        val checkoutFeatures: CheckoutFeatures = CheckoutFeatures()
) {}
