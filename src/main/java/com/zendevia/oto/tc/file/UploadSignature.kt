/*
 * Holds the fields of a signed upload, read from JSON through the SerializedName keys.
 * asRequestBody sends every field except postUrl as a multipart form part, and each field defaults
 * to an empty string.
 */
package com.zendevia.oto.tc.file

import com.google.gson.annotations.SerializedName

data class UploadSignature(
    @SerializedName("acl")
    val acl: String = "",
    @SerializedName("algorithm")
    val algorithm: String = "",
    @SerializedName("credential")
    val credential: String = "",
    @SerializedName("date")
    val date: String = "",
    @SerializedName("key")
    val key : String = "",
    @SerializedName("policy")
    val policy: String = "",
    @SerializedName("post_url")
    val postUrl: String = "",
    @SerializedName("signature")
    val signature: String = ""
)
