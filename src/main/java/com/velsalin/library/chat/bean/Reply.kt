/*
 * Reply model that Gson fills from the message_id, text and username keys. from builds the same
 * model out of an untyped map.
 */
package com.velsalin.library.chat.bean

import com.google.gson.annotations.SerializedName

data class Reply(
    @SerializedName("message_id") val id: String,
    @SerializedName("text") val text: String,
    @SerializedName("username") val username: String
) {
    companion object {
        /**
         * Returns null for a null map. A missing key or a non-String value makes its cast throw
         * instead of yielding null.
         */
        fun from(reply: Map<*, *>?): Reply? {
            return if (reply != null){
                val id = reply["message_id"] as String
                val text = reply["text"] as String
                val username = reply["username"] as String
                Reply(id, text, username)
            } else {
                null
            }
        }
    }
}
