package com.velsalin.library.camera.util

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Log crash information to the external cache directory
 */
class DevCrashHandler(
    private val context: Context,
) : Thread.UncaughtExceptionHandler {
    /**
     * Records the crash and returns; no other handler is invoked here.
     */
    override fun uncaughtException(
        t: Thread,
        e: Throwable,
    ) {
        // Millisecond timestamp names one file per crash, so earlier reports are kept.
        val file = File(context.externalCacheDir, "${System.currentTimeMillis()}.txt")
        // write failures are swallowed so the handler itself never throws while writing
        runCatching {
            PrintWriter(FileOutputStream(file)).use { pw ->
                pw.print("thread: ${t.name}\n")
                e.printStackTrace(pw)
                pw.flush()
            }
        }
    }
}
