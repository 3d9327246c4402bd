package com.velsalin.library.logtrace

import android.content.Context
import androidx.startup.Initializer

/**
 * Private to this file.
 */
private const val TAG = "CameraInitializer"

/**
 * Starts log capture into the log folder that SendProblemActivity zips, with the default
 * configuration.
 */
class LogTraceInitializer : Initializer<String> {

    override fun create(context: Context): String {
        LogCollector.instance.setLogConfig(LogPrinterConfig.Builder().build())
        LogCollector.instance.startCapture(context)
        return TAG
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
