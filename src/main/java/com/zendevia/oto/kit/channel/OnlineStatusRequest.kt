/*
 * Holds one flag, which Gson serializes under the key available.
 */
package com.zendevia.oto.kit.channel

import com.google.gson.annotations.SerializedName

data class OnlineStatusRequest(
    @SerializedName("available")
    val available : Boolean
)
