/*
 * Chat message model. The @SerializedName keys give its JSON names, such as user_type for
 * userType, and reply is optional.
 */
package com.velsalin.library.chat.bean

import com.google.gson.annotations.SerializedName

data class ChatMessage(
    @SerializedName("id") val id: String,
    @SerializedName("text") val text: String,
    @SerializedName("user_type") val userType: String,
    @SerializedName("username") val username: String,
    @SerializedName("reply") val reply: Reply? = null
)
