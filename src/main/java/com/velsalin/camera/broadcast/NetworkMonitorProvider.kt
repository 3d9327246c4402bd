/*
 * Factory that constructs a new NetworkMonitor bound to the application context on every
 * invocation.
 */
package com.velsalin.camera.broadcast

import android.app.Application
import com.velsalin.broadcast.core.NetworkMonitor

internal class NetworkMonitorProvider(
    private val context: Application,
) : () -> NetworkMonitor {
    override fun invoke(): NetworkMonitor {
        return NetworkMonitor(context)
    }
}
