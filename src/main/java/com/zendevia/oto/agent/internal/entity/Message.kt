/*
 * Represents one conversation message parsed by Gson, with optional text, system or media content.
 * It offers its first media attachment through AttachmentProvider and its creation time through
 * TimeStamped.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

data class Message(
    @SerializedName("id") val id: String,
    @SerializedName("conversation_id") val conversationId: String = "",
    @SerializedName("client_msg_ref") val clientMsgRef: String,
    @SerializedName("created_at") override val createAt: Date,
    @SerializedName("text_message") val textMessage: TextMessage? = null,
    @SerializedName("system_message") val systemMessage: SystemMessage? = null,
    @SerializedName("media_message") val mediaMessage: MediaMessage? = null
) : AttachmentProvider, TimeStamped {

    /**
     * Recomputed on each read in the default locale's short style, for example 2:05 PM.
     */
    val formattedCreateAtTime: String get() = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(createAt)

    override fun provide(): Attachment? {
        // Null when there is no media message or its attachment list is empty.
        return mediaMessage?.attachments?.firstOrNull()
    }
}
