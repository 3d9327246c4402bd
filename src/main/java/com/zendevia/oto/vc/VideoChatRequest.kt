package com.zendevia.oto.vc

import java.io.Serializable

/**
 * Model for Video Chat Request, which is used to start the SDK internally.
 *
 */

data class VideoChatRequest(
    val conversationId: String,
    val remoteUserId: String,
    val settings: VideoCallClientSettings
) : Serializable
