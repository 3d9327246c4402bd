/*
 * Gson-mapped checkout feature flags; coupons defaults to false when the JSON omits it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckoutFeatures(
        @SerializedName("coupons")
        val coupons: Boolean = false,

        ) {}
