/*
 * Holds immutable logcat capture settings: rotation size, rotation count and filter level. The
 * only way to create an instance is through Builder.build(), which copies the builder's
 * range-checked values.
 */
package com.velsalin.library.logtrace

/**
 * Values are copied when the object is built, so changing the builder afterwards does not affect a
 * config that already exists.
 */
class LogPrinterConfig private constructor(builder: Builder = Builder()) {

    @JvmField
    val rotateSize: Int = builder.rotateSize

    @JvmField
    val rotateCount: Int = builder.rotateCount

    private val logLevel: LogLevel = builder.logLevel

    /**
     * Maps the enum to the single-letter logcat priority that is used in the "*:X" filter.
     */
    val level: String
        get() {
            return when (logLevel) {
                LogLevel.LOG_ERROR -> "E"
                LogLevel.LOG_DEBUG -> "D"
                LogLevel.LOG_FATAL -> "F"
                LogLevel.LOG_INFO -> "I"
                LogLevel.LOG_SILENT -> "S"
                LogLevel.LOG_VERBOSE -> "V"
                LogLevel.LOG_WARN -> "W"
            }
        }

    /**
     * For build the configure
     */
    class Builder {
        /**
         * default rotate size is 2M
         */
         var rotateSize = LogConstants.DEFAULT_LOG_FILE_SIZE

        /**
         * default rotate count is 4
         */
         var rotateCount = LogConstants.DEFAULT_LOG_FILE_COUNT

        /**
         * default tool filter log level is warn
         */
         var logLevel = LogLevel.LOG_WARN

        fun setSingleFileSize(fileSize: Int): Builder {
            // Values outside 2048..10240 fall back to 2048, not to the nearest bound. For example,
            // 500 and 20000 both become 2048, while 4096 is kept.
            this.rotateSize = if (fileSize > LogConstants.MAX_LOG_FILE_SIZE || fileSize < LogConstants.DEFAULT_LOG_FILE_SIZE) LogConstants.DEFAULT_LOG_FILE_SIZE else fileSize
            return this
        }

        fun setFileCount(count: Int): Builder {
            // Counts outside 4..10 fall back to 4. For example, 2 and 12 both become 4, while 7 is
            // kept.
            this.rotateCount = if (count > LogConstants.MAX_LOG_FILE_COUNT || count < LogConstants.DEFAULT_LOG_FILE_COUNT) LogConstants.DEFAULT_LOG_FILE_COUNT else count
            return this
        }

        /**
         * build the log level to specify which log would be saved
         */
        fun setLogLevel(level: LogLevel): Builder {
            this.logLevel = level
            return this
        }

        fun build(): LogPrinterConfig {
            return LogPrinterConfig(this)
        }
    }
}
