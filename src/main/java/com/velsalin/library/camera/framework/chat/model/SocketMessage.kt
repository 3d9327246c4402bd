/*
 * Holds one socket message: topic, event, optional status, and payload map.
 */
package com.velsalin.library.camera.framework.chat.model

data class SocketMessage (
        val topic: String,
        val event: String,
        val status: String?,
        val payload: Map<String, Any?>
)
