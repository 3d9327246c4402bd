/*
 * Callback that takes the broadcast quality string passed to it by onPropertyChanged.
 */
package com.velsalin.camera.broadcast

internal object BroadcastQualityListener : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
