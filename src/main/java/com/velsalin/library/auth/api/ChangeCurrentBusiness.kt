/*
 * Switches the current business by id through Api and returns a nullable Business.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Business

internal suspend fun changeCurrentBusiness(bid: String): Business? {
    return Api.changeCurrentBusinessAsync(bid, true)
}
