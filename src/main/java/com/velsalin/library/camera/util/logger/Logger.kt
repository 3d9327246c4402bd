/*
 * The companion holds one volatile threshold shared by all loggers, and factory methods that
 * create a new Logger with each call. Each level offers three overloads: a plain string, a lazy
 * message, and a throwable with an optional message. All three go through log, which checks the
 * threshold before building any text.
 */
package com.velsalin.library.camera.util.logger

import android.util.Log

/**
 * Tagged logger over android.util.Log. Messages below the shared threshold (an android.util.Log
 * priority, e.g. 1 logs everything and 8 nothing) are dropped before a lambda message is built.
 */
class Logger(private val tag: String) {

    companion object {
        @Volatile
        private var threshold = Log.VERBOSE

        val default = Logger("Logger")

        fun setThreshold(priority: Int) {
            threshold = priority
        }

        fun getLogger(tag: String) = Logger(tag)

        fun getLogger(clazz: Class<*>) = Logger(clazz.simpleName)

        /**
         * Anonymous classes have an empty simpleName, so the full class name is used instead.
         */
        fun getLogger(any: Any) = Logger(any.javaClass.simpleName.ifEmpty { any.javaClass.name })
    }

    fun v(message: String) = log(Log.VERBOSE, null) { message }
    fun v(message: () -> CharSequence) = log(Log.VERBOSE, null, message)
    fun v(t: Throwable, message: () -> CharSequence = { "" }) = log(Log.VERBOSE, t, message)

    fun d(message: String) = log(Log.DEBUG, null) { message }
    fun d(message: () -> CharSequence) = log(Log.DEBUG, null, message)
    fun d(t: Throwable, message: () -> CharSequence = { "" }) = log(Log.DEBUG, t, message)

    fun i(message: String) = log(Log.INFO, null) { message }
    fun i(message: () -> CharSequence) = log(Log.INFO, null, message)
    fun i(t: Throwable, message: () -> CharSequence = { "" }) = log(Log.INFO, t, message)

    fun w(message: String) = log(Log.WARN, null) { message }
    fun w(message: () -> CharSequence) = log(Log.WARN, null, message)
    fun w(t: Throwable, message: () -> CharSequence = { "" }) = log(Log.WARN, t, message)

    fun e(message: String) = log(Log.ERROR, null) { message }
    fun e(message: () -> CharSequence) = log(Log.ERROR, null, message)
    fun e(t: Throwable, message: () -> CharSequence = { "" }) = log(Log.ERROR, t, message)

    private fun log(priority: Int, t: Throwable?, message: () -> CharSequence) {
        // For example, with the threshold at Log.WARN (5), d at priority 3 returns here while e at
        // priority 6 is written.
        if (priority < threshold) return
        val text = message().toString()
        // A throwable's stack trace goes on the lines after the message, so the Throwable
        // overloads with the default empty message start with a blank line.
        Log.println(priority, tag, if (t == null) text else "$text\n${Log.getStackTraceString(t)}")
    }
}
