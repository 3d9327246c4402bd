/*
 * Fetches the Me record from Api; the result may be null.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Me

internal suspend fun fetchMe(): Me? {
    return Api.getMeAsync()
}
