/*
 * One email address record as Gson reads it, with its id, primary flag and verification time
 * string.
 */
package com.velsalin.library.camera.framework.auth.model

import com.google.gson.annotations.SerializedName

data class Email(
    @SerializedName("address")
    val address: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("primary")
    val primary: Boolean,
    @SerializedName("verified_at")
    val verifiedAt: String
)
