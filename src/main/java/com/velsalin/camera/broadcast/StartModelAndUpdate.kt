/*
 * In order: starts the view model with true, handles the user list update, then updates and sets
 * the image config.
 */
package com.velsalin.camera.broadcast

@PublishedApi
internal suspend fun startModelAndUpdate(model: BroadcastViewModel, fragment: BroadcastFragment) {
    model.start(true)
    model.handleUserListUpdate()
    fragment.updateImageConfigAndSet()
}
