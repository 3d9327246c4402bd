/*
 * Gson request body for starting a prerecorded livestream; both fields are optional and default to
 * null.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class StartPrerecordedLivestreamRequest(
    @SerializedName("user_type") val userType: String? = null,
    @SerializedName("username") val userName: String? = null
)
