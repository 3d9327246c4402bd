/*
 * Runs logcat as a separate process that writes rotated log files into the library's log
 * directory. prepareEnv must run first because it sets rootPath. capture then stores the config
 * and starts the process, returning the Process handle so the caller can manage it.
 */
package com.velsalin.library.logtrace

import android.content.Context
import android.util.Log
import com.velsalin.library.logtrace.LogConstants.CMD_LEVEL
import com.velsalin.library.logtrace.LogConstants.CMD_LOGCAT_PRIFIX
import com.velsalin.library.logtrace.LogConstants.CMD_ROTATE_COUNT
import com.velsalin.library.logtrace.LogConstants.CMD_ROTATE_SIZE
import com.velsalin.library.logtrace.LogConstants.LOGFILE
import com.velsalin.library.logtrace.LogConstants.TAG_MODULE_LOG
import com.velsalin.library.third_party_utils.commons.FileUtils
import java.io.File
import java.io.IOException

class SystemLogPrinter : ILogPrinter {

    var config: LogPrinterConfig? = null

    var rootPath: String? = null

    override fun prepareEnv(context: Context) {
        rootPath = LogCollectorUtil.getLogFileDir(context)
        Log.i(TAG_MODULE_LOG,"Log Path : $rootPath")
    }

    override fun capture(config: LogPrinterConfig): Process? {
        this.config = config
        return startCapture()
    }

    private fun startCapture():Process? {
        // The file name is built from rootPath, so this depends on prepareEnv having been called.
        val newfileName = rootPath + File.separator + LOGFILE
        try {
            //create the folder when it is not existed
            FileUtils.createOrExistsDir(rootPath)

            // With the default config the command is "logcat -v threadtime -f <root>/CAMERAAPP.txt
            // -r 2048 -n 4 *:W".
            return Runtime.getRuntime().exec(CMD_LOGCAT_PRIFIX + newfileName + CMD_ROTATE_SIZE + config!!.rotateSize +
                            CMD_ROTATE_COUNT + config!!.rotateCount + CMD_LEVEL + config!!.level)

        } catch (e: IOException) {
            e.printStackTrace()
        }

        // null is returned only when exec or directory creation throws an IOException.
        return null
    }
}
