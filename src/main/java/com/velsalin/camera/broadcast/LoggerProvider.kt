/*
 * Supplies, as a () -> Logger, the logger looked up under TAG on each call.
 */
package com.velsalin.camera.broadcast

import com.velsalin.library.camera.util.logger.Logger

internal object LoggerProvider : () -> Logger {
    override fun invoke(): Logger {
        return Logger.getLogger(TAG)
    }
}
