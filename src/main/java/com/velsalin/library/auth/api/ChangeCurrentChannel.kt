/*
 * Switches the current channel by id through Api and returns a nullable Channel.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Channel

internal suspend fun changeCurrentChannel(cid: String) : Channel?{
    return Api.changeCurrentChannelAsync(cid, true)
}
