/*
 * Call settings; appId, token and channelId are required, uid defaults to 0, lens to FRONT.
 */
package com.zendevia.oto.vcc

import com.velsalin.broadcast.core.VideoConfig

data class VideoCallConfig(
    var appId: String,
    var uid: Int = 0,
    var token: String,
    var channelId: String,
    var videoConfig: VideoConfig = VideoConfig(),
    var defaultLensFacing: LensFacing = LensFacing.FRONT,
)
