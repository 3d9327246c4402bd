/*
 * Fetches the first business from Api; the result may be null.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Business

internal suspend fun fetchFirstBusiness(): Business? {
    return Api.getFirstBusinessAsync()
}
