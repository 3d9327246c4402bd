/*
 * Runs a singleton background collector that starts only in the process whose name equals the
 * package name. It first kills logcat processes whose parent pid is 1, as found through ps, and
 * then starts a new capture process through SystemLogPrinter. startCapture sets the shared isInit
 * flag and starts a thread that runs run(); stop clears the flag and destroys the stored process.
 * A lock on the instance, together with the flag, makes sure a capture that finishes after stop is
 * destroyed rather than kept. Process listing and parsing only log their failures, which leaves
 * empty lists.
 */
package com.velsalin.library.logtrace

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 日志采集器, 负责采集日志
 */
internal class LogCollector private constructor() : Runnable, ILogPrinterCapability {

    companion object {

        private val mInstance: ILogPrinterCapability? = null

        /**
         * The holder object creates the single instance on first access.
         */
        val instance: ILogPrinterCapability
            get() = LogCollectorHolder.instance


        /**
         * Shared by startCapture and stop, so repeated calls to either one do nothing until the
         * other has run.
         */
        private val isInit = AtomicBoolean(false)
    }
    /**
     * Guarded by the instance lock, because the capture thread writes it and stop clears it.
     */
    private var mLogcatProcess: Process? = null
    /**
     * Used as is when setLogConfig is never called.
     */
    private var config: LogPrinterConfig = LogPrinterConfig.Builder().build()
    private val printer: ILogPrinter = SystemLogPrinter()

    /**
     * run reads config only when it reaches capture, so a change made before that point still
     * applies to the capture.
     */
    override fun setLogConfig(config: LogPrinterConfig) {
        this.config = config
    }

    /**
     * compareAndSet runs before the process-name check. When the name does not match, isInit stays
     * true, so later calls do nothing until stop.
     */
    override fun startCapture(context: Context) {
        // 在支持多进程的情况下，必须要限制只在主进程采集
        if (isInit.compareAndSet(false, true) && context.applicationContext.packageName == getCurrentProcessName()) {
            printer.prepareEnv(context)
            Thread(this).start()
        }
    }

    /**
     * If run has not stored its process yet, run sees the cleared flag under the same lock and
     * destroys the process itself.
     */
    override fun stop() {
        if (isInit.compareAndSet(true, false)) {
            synchronized(this) {
                if (null != mLogcatProcess) {
                    mLogcatProcess!!.destroy()
                    mLogcatProcess = null
                }
            }
        }
    }

    /**
     * Old logcat processes are killed before the new capture starts, so only the new one stays
     * running.
     */
    override fun run() {
        // 请注意下面全部都是尽最大努力采集
        killLogcatProc(getProcessInfoList(getAllProcess()))
        val process = printer.capture(config)
        synchronized(this) {
            if (isInit.get()) mLogcatProcess = process else process?.destroy()
        }
    }

    /**
     * Returns the raw ps lines, header included, or whatever was read before a failure. stderr is
     * drained on its own thread so that ps cannot block on a full pipe.
     */
    private fun getAllProcess(): List<String> {
        val allProcess: MutableList<String> = ArrayList()
        var proc: Process? = null
        try {
            proc = Runtime.getRuntime().exec("ps")
            val errorStream = proc.errorStream
            val errorConsumer: StreamConsumer = StreamConsumer(errorStream)
            val inputStream = proc.inputStream
            val inputConsumer: StreamConsumer = StreamConsumer(inputStream, allProcess)
            errorConsumer.start()
            inputConsumer.start()
            if (proc.waitFor() != 0) {
                Log.e("LOG_PRINTER", "getAllProcess proc.waitFor() != 0")
            }
            // wait until every line of the output has been collected
            inputConsumer.join()
        } catch (e: Exception) {
            Log.e("LOG_PRINTER", String.format("getAllProcess failed : %s", e))
        } finally {
            if (proc != null) {
                try {
                    proc.destroy()
                } catch (e2: Exception) {
                    Log.e("LOG_PRINTER", String.format("getAllProcess failed : %s", e2))
                }
            }
        }
        return allProcess
    }

    /**
     * For example, "root 567 1 10000 2000 0 0 S logcat" splits into nine fields: user, pid and
     * ppid at 0 to 2 and name at 8. Lines with any other field count are dropped.
     */
    private fun getProcessInfoList(orgProcessList: List<String>): List<ProcessInfo> {
        val processInfoList: MutableList<ProcessInfo> = ArrayList()
        val len = orgProcessList.size
        // skip first, it's title
        for (i in 1 until len) {

            val str = orgProcessList[i]
            val infoArr = str.split(" ").filter { it.isNotEmpty() }

            // some ps's colume is 8
            if (infoArr.size == 9) {
                val info = ProcessInfo()
                info.user = infoArr[0]
                info.pid = infoArr[1]
                info.ppid = infoArr[2]
                info.name = infoArr[8]
                processInfoList.add(info)
            }
        }
        return processInfoList
    }

    /**
     * The name match ignores case. getProcessInfoList always sets name and pid, so the non-null
     * assertions hold for its entries.
     */
    private fun killLogcatProc(allProcList: List<ProcessInfo>) {
        for (processInfo in allProcList) {
            if (processInfo.name!!.lowercase() == "logcat" && processInfo.ppid == "1") {
                android.os.Process.killProcess(processInfo.pid!!.toInt())
            }
        }
    }

    /**
     * Reads /proc/self/cmdline until the first NUL byte, end of file or 256 bytes, and returns
     * null when nothing was read.
     */
    private fun getCurrentProcessName(): String? {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream("/proc/self/cmdline")
            val filedata = ByteArray(256)
            var len = 0
            var c = fis.read()
            while (c > 0 && len < filedata.size) {
                filedata[len++] = c.toByte()
                c = fis.read()
            }
            if (len > 0) {
                return String(filedata, 0, len)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    private object LogCollectorHolder {
        val instance: ILogPrinterCapability = LogCollector()
    }

    /**
     * Holds the fields exactly as the ps columns print them, as strings.
     */
    class ProcessInfo {
        var user: String? = null
        var pid: String? = null
        var ppid: String? = null
        var name: String? = null
        override fun toString(): String {
            return "user=$user pid=$pid ppid=$ppid name=$name"
        }
    }

    // Consume the stream.
    class StreamConsumer @JvmOverloads constructor(var input: InputStream, var list: MutableList<String>? = null) : Thread() {
        /**
         * With a null list, lines are read and thrown away, which still drains the pipe.
         */
        override fun run() {
            val reader = BufferedReader(InputStreamReader(input))
            try {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    list?.add(line!!)
                }
            } catch (e: IOException) {
                Log.e("LOG_PRINTER", String.format("StreamConsumer IOException : %s", e))
            } finally {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
