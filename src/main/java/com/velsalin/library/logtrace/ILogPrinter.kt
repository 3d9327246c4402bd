/*
 * Contract for preparing the environment with a context and then starting a capture Process, which
 * may be null.
 */
package com.velsalin.library.logtrace

import android.content.Context

interface ILogPrinter {
    fun capture(config: LogPrinterConfig): Process?
    fun prepareEnv(context: Context)
}
