/*
 * Supplies broadcast session settings on demand: callers fill the public fields, then provide
 * builds a premium or basic BroadcastConfig from them. A VideoConfig assigned before the first
 * provide call is kept; otherwise one is chosen once from a remote flag and reused on later calls.
 */
package com.velsalin.camera.broadcast

import android.util.Size
import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.ConfigProvider
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.VideoConfig
import com.velsalin.library.camera.framework.config.RemoteConfigV3

class BroadcastConfigProvider : ConfigProvider {
    var uid: Int = 0
    lateinit var videoConfig: VideoConfig
    /**
     * Checks the lateinit videoConfig without reading it, since reading it while unset would
     * throw.
     */
    val hasVideoConfig: Boolean get() = ::videoConfig.isInitialized
    var defaultLensFacing: LensFacing = LensFacing.FRONT
    var appId: String = ""
    var userName: String = ""
    var token: String = ""
    var channelName: String = ""

    /**
     * videoConfig gets its default on the first call unless a recommended one was set before.
     */
    override fun provide(type: ClientType): BroadcastConfig {
        // A true flag picks a 1920x1080 VideoConfig with fixed values; false uses the VideoConfig
        // defaults.
        if (!hasVideoConfig) videoConfig = if (RemoteConfigV3.getBoolean("live_stream_1080p", true)) {
            VideoConfig(
                Size(1920, 1080),
                30,
                100000,
                4000000,
                8500500
            )
        } else {
            VideoConfig()
        }

        // Only the premium path uses appId, uid, token and channelName; the basic config gets just
        // the user name.
        return if (type == ClientType.PREMIUM) {
            BroadcastConfig.forPremium(
                appId,
                uid,
                userName,
                token,
                channelName,
                videoConfig,
                defaultLensFacing
            )
        } else {
            BroadcastConfig.forBasic(userName, videoConfig, defaultLensFacing)
        }
    }
}
