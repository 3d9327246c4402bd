/*
 * Formats and prints tagged log lines. Each level method passes a lazy message to log, which
 * prefixes the thread name from threadNameFormatter, appends up to stackTraceDepth caller frames
 * and any throwable's stack trace, then hands the text to printer. printer and threadNameFormatter
 * live in the companion, so replacing either affects every Logger. printer defaults to
 * android.util.Log.println.
 */
package com.zendevia.oto.common.util

import android.util.Log

/**
 * Tagged logger over [LogPrinter]; each line names the thread and, up to [stackTraceDepth] frames,
 * the caller's place in the code.
 */
class Logger private constructor(private val tag: String) {
    /**
     * How many caller frames go after the message; 0 leaves them out.
     */
    var stackTraceDepth: Int = 1

    fun v(msg: () -> String) = log(Log.VERBOSE, null, msg)
    fun d(msg: () -> String) = log(Log.DEBUG, null, msg)
    fun d(msg: String) = log(Log.DEBUG, null) { msg }
    fun i(msg: () -> String) = log(Log.INFO, null, msg)
    fun w(msg: () -> String) = log(Log.WARN, null, msg)
    /**
     * With no message lambda, the throwable's message is used, or empty text when there is no
     * throwable.
     */
    fun e(throwable: Throwable? = null, msg: () -> String = { throwable?.message.orEmpty() }) =
        log(Log.ERROR, throwable, msg)

    private fun log(priority: Int, throwable: Throwable?, msg: () -> String) {
        val text = buildString {
            append('[').append(threadNameFormatter.format(Thread.currentThread())).append("] ")
            // The message lambda is run here on every call, because log applies no priority filter
            // before building the text.
            append(msg())
            // A new Throwable captures the current stack, and dropping its leading Logger frames
            // skips log and the level method. With depth 1, the only frame kept is the caller of
            // v, d, i, w or e.
            Throwable().stackTrace
                .dropWhile { it.className == Logger::class.java.name }
                .take(stackTraceDepth)
                .forEach { append("\n\tat ").append(it) }
            if (throwable != null) append('\n').append(Log.getStackTraceString(throwable))
        }
        printer.print(priority, tag, text)
    }

    companion object {
        internal var printer: LogPrinter = object : LogPrinter {
            override fun print(priority: Int, tag: String, msg: String) {
                Log.println(priority, tag, msg)
            }
        }

        var threadNameFormatter: ThreadNameFormatter = object : ThreadNameFormatter {
            override fun format(thread: Thread): String = thread.name
        }

        fun getLogger(tag: String): Logger = Logger(tag)

        /**
         * The tag is the runtime simple class name, so a subclass instance logs under the
         * subclass's name.
         */
        fun getLogger(owner: Any): Logger = Logger(owner.javaClass.simpleName)
    }
}
