/*
 * Callback that takes the network health string passed to it by onPropertyChanged.
 */
package com.velsalin.camera.broadcast

internal object NetworkHealthListener : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
