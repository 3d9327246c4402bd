/*
 * Lifecycle contract for log collection: set a config, start capture with a context, then stop.
 */
package com.velsalin.library.logtrace

import android.content.Context

/**
 * 日志采集能力的抽象定义
 */
interface ILogPrinterCapability {
    fun setLogConfig(config: LogPrinterConfig)
    /**
     * 开始采集日志
     */
    fun startCapture(context: Context)

    /**
     * 停止采集日志
     */
    fun stop()
}
