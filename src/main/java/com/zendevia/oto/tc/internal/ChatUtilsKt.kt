/*
 * Agent-side chat helpers built on AgentServer. Text and media messages go through sendMessage
 * with a message type and a map body that names the agent as author. The typing signal is pushed
 * as a private event instead.
 */
@file:JvmName("ChatUtilsKt")

package com.zendevia.oto.tc.internal

import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.SingleMessagePayload
import com.zendevia.oto.agent.sendMessage
import com.zendevia.oto.tc.file.PendingAttachment
import com.google.gson.reflect.TypeToken

internal suspend fun AgentServer.sendTextMessage(
    conversationId: String,
    text: String,
): Result<SingleMessagePayload> = sendMessage(
    conversationId = conversationId,
    messageType = "text_message",
    messageBody = mapOf(
        "content" to text,
        "author" to Author.AUTHOR_AGENT.name
    )
)

/**
 * Describes one uploaded attachment by name, MIME type, size and upload signature key, and passes
 * its createAt as createdTime. uploadRequest and its signature must be set before calling, or the
 * !! throws NullPointerException.
 */
internal suspend fun AgentServer.sendMediaMessage(
    conversationId: String,
    pendingAttachment: PendingAttachment
): Result<SingleMessagePayload> = sendMessage(
    conversationId = conversationId,
    messageType = "media_message",
    messageBody = mapOf(
        "attachments" to listOf(
            mapOf(
                "filename" to pendingAttachment.fileMeta.name,
                "file_mime_type" to pendingAttachment.fileMeta.mimeType,
                "file_size" to pendingAttachment.fileMeta.length,
                "file_key" to pendingAttachment.uploadRequest!!.signature!!.key
            )
        ),
        "author" to Author.AUTHOR_AGENT.name
    ),
    createdTime = pendingAttachment.createAt
)

/**
 * The reply is decoded as Any, so no particular response shape is expected.
 */
internal suspend fun AgentServer.sendAgentIsTyping(conversationId: String): Result<Any> {
    return push(
        tag = "private",
        event = "is_typing",
        payload = mapOf("conversation_id" to conversationId),
        typeOfT = object : TypeToken<Any>() {}.type
    )
}
