package com.zendevia.oto.vc

import java.io.Serializable

/**
 * Video call client settings, includes app id, uid and token for Channel Name [channelId]
 *
 */

data class VideoCallClientSettings(
    val appId: String,
    val uid: Int,
    val token: String,
    val channelId: String
) : Serializable
