/*
 * Holds the mutable settings a broadcast client starts from, with one factory function taking
 * every field and one for the basic client that needs only a user name and video settings.
 */
package com.velsalin.broadcast.core

data class BroadcastConfig(
    var appId: String,
    var uid: Int = 0,
    var userName: String,
    var token: String,
    var channelName: String,
    var videoConfig: VideoConfig,
    var defaultLensFacing: LensFacing = LensFacing.FRONT

) {
    companion object {
        fun forPremium(
            appId: String,
            uid: Int = 0,
            userName: String,
            token: String,
            channelName: String,
            videoConfig: VideoConfig,
            defaultLensFacing: LensFacing = LensFacing.FRONT
        ) = BroadcastConfig(appId, uid, userName, token, channelName, videoConfig, defaultLensFacing)

        /**
         * appId, token and channelName are set to empty strings, and uid keeps its default of 0.
         */
        fun forBasic(
            userName: String, videoConfig: VideoConfig,
            defaultLensFacing: LensFacing = LensFacing.FRONT,
        ) = BroadcastConfig(
            appId = "",
            userName = userName,
            token = "",
            channelName = "",
            videoConfig = videoConfig,
            defaultLensFacing = defaultLensFacing
        )
    }
}
