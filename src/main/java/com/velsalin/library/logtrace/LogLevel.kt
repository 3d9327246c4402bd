package com.velsalin.library.logtrace

/**
 * Ordered from least to most severe. LogPrinterConfig.level maps each value to logcat's one-letter
 * priority.
 */
enum class LogLevel {
    /**
     * low priority information
     */
    LOG_VERBOSE,
    /**
     * debug information for developers
     */
    LOG_DEBUG,
    /**
     * enough information to deduce what's happening in the system
     */
    LOG_INFO,
    /**
     * anything that can potentially cause application oddities
     */
    LOG_WARN,
    /**
     * any error that is fatal to operation
     */
    LOG_ERROR,
    /**
     * any faltal error will terminate system
     */
    LOG_FATAL,
    /**
     * no log will be caught
     */
    LOG_SILENT,
}
