/*
 * Supplies the Logger named LivePixelReporter, asked of Logger.getLogger on each call.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.library.camera.util.logger.Logger

internal object LoggerLookup : () -> Logger {
    override fun invoke(): Logger {
        return Logger.getLogger("LivePixelReporter")
    }
}
