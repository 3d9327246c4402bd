/*
 * Each call returns the logger named "ChatCore".
 */
package com.velsalin.library.chat

import com.velsalin.library.camera.util.logger.Logger

private object LoggerProvider : () -> Logger {
    override fun invoke(): Logger = Logger.getLogger("ChatCore")
}
