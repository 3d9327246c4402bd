/*
 * Gson model pairing a uid with a provider name, both empty strings by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PaymentProvider(
        @SerializedName("uid")
        val uid: String = "",

        @SerializedName("provider")
        val provider: String = "",
) {}
