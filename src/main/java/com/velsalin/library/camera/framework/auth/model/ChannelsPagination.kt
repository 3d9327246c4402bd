/*
 * Gson model carrying the JSON "next" value as a path string, empty when absent.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class ChannelsPagination(
        @SerializedName("next")
        val nextPath: String = "",
)
