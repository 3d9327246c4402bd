/*
 * Switches the current store by id through Api and returns a nullable Store.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.auth.model.Store

internal suspend fun changeCurrentStore(storeId: String) : Store?{
    return Api.changeCurrentStoreAsync(storeId, true)
}
