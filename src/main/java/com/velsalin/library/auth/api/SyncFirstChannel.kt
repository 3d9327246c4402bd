/*
 * Fetches a business's first channel, passes it to updateCurrentChannel even when null, and
 * returns that call's result.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Channel

internal suspend fun syncFirstChannel(businessId: String): Channel? {
    val firstChannel = Api.getFirstChannelAsync(businessId)
    return Api.updateCurrentChannel(firstChannel)
}
