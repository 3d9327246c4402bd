/*
 * Holds network availability and metering flags, both false by default.
 */
package com.velsalin.library.camera.util.networkmonitor

data class NetworkState(
    val available: Boolean = false,
    val isMetered: Boolean = false,
)
