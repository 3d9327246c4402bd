/*
 * Holds upload credentials and form fields whose Gson keys keep an exact spelling, including the
 * capitalised AWSAccessKeyId and the hyphenated Content-Type.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

/**
 * All nine fields are non-null Strings with no defaults, so the constructor needs every one,
 * successActionStatus included.
 */
data class UploadSignatures(
        @SerializedName("AWSAccessKeyId")
        val awsAccessKeyId: String,
        @SerializedName("Content-Type")
        val contentType: String,
        @SerializedName("acl")
        val acl: String,
        @SerializedName("action")
        val action: String,
        @SerializedName("key")
        val key: String,
        @SerializedName("policy")
        val policy: String,
        @SerializedName("put_url")
        val putUrl: String,
        @SerializedName("signature")
        val signature: String,
        @SerializedName("success_action_status")
        val successActionStatus: String
)
