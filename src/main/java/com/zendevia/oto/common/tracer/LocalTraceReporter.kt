/*
 * Writes formatted trace sessions as lines in text files named by UTC date and a six-digit
 * sequence number, one folder per reporter. Construction creates the folder, writes a device
 * description file if it is missing or empty, and reopens today's most recently modified log if it
 * is still under the size limit. Each report call holds a reentrant lock while it checks rotation,
 * formats, writes and flushes. Rotation opens the next numbered file and first prunes the oldest
 * logs. On a failure the writer is closed and setup runs again, so the next call resumes or
 * rotates.
 */
package com.zendevia.oto.common.tracer

import android.os.Build
import com.zendevia.oto.common.di.annotation.ArgName
import com.zendevia.oto.common.di.annotation.Flag
import com.zendevia.oto.common.util.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.pow

@Flag(TraceReporter.FLAG_LOCAL)
open class LocalTraceReporter(
    @ArgName("logs_dir") @Flag("logs_dir") val logsDir: File,
    @ArgName("max_files") @Flag("max_files") private val maxFiles: Int = 20,
    @ArgName("max_file_size") @Flag("max_file_size") private val maxFileSize: Long = 5 * 1024 * 1024,
    @ArgName("enable_console_logging") @Flag("enable_console_logging") private val enableConsoleLogging: Boolean = false
) : TraceReporter {
    private val fileLock = ReentrantLock()
    private var currentDate: String = ""
    private var currentSequence: Int = 0
    private var currentWriter: BufferedWriter? = null
    private var currentFile: File? = null
    /**
     * Largest number that fits the six-digit field: 10^6 - 1 = 999999.
     */
    private val maxSequence: Int = (10.0.pow(MAX_SEQUENCE_DIGITS)).toInt() - 1
    private val logger by lazy {
        Logger.getLogger("TraceReporter").apply { stackTraceDepth = 0 }
    }

    /**
     * Bad limits fail before any file system work; a folder that cannot be created throws from
     * initialize.
     */
    init {
        require(maxFiles > 0) { "maxFiles must be greater than 0" }
        require(maxFileSize > 0) { "maxFileSize must be greater than 0" }
        initialize()
    }

    private fun initialize() {
        if (!logsDir.exists() && !logsDir.mkdirs()) {
            throw IllegalStateException("Failed to create directory: ${logsDir.absolutePath}")
        }
        initializeDeviceInfo()
        setupCurrentStatus()
    }

    private fun initializeDeviceInfo() {
        val deviceInfoFile = File(logsDir, DEVICE_INFO_FILENAME)
        // File.length() is 0 for a missing file too, so this writes when the file is absent or
        // empty and never overwrites existing content.
        if (deviceInfoFile.length() == 0L) {
            deviceInfoFile.bufferedWriter().use { writer ->
                writer.write(generateDeviceInfo())
                writer.flush()
            }
        }
    }

    private fun setupCurrentStatus() {
        currentDate = getCurrentUTCDate()
        // Keeps the found sequence even when the file is rejected, so the next rotation moves past
        // it: resuming trace_<date>_000003.txt at the size limit leaves currentFile null, and the
        // first report then opens 000004.
        val (maxSequenceFound, latestFile) = findLatestFileForDate(currentDate)
        currentSequence = maxSequenceFound
        // A strict < is used here, so a file exactly at maxFileSize is not reopened.
        currentFile = latestFile?.takeIf { it.length() < maxFileSize }
        currentWriter = currentFile?.appendBufferedWriter()
    }

    private fun findLatestFileForDate(date: String): Pair<Int, File?> {
        val dateFiles = logsDir.listFiles(DateFileFilter(date)) ?: arrayOf()
        // Chosen by modification time, not by the highest number, so after wrap-around the newest
        // low-numbered file wins.
        val latestFile = dateFiles.maxByOrNull { it.lastModified() }
        return if (latestFile != null) {
            extractSequence(latestFile.name)?.let { it to latestFile } ?: (0 to null)
        } else 0 to null
    }

    private fun extractSequence(filename: String): Int? {
        // Example: "trace_<date>_000042.txt" becomes "000042.txt", then "000042", then 42.
        return filename.substringAfterLast('_')
            .substringBefore('.')
            .toIntOrNull()
    }

    override suspend fun report(session: TraceSession, format: (TraceSession) -> String): Boolean {
        // withLock is inline, so the returns inside it exit report itself after the lock is
        // released.
        fileLock.withLock {
            return try {
                if (needRotate()) {
                    rotateFile()
                }
                val report = format(session)
                if (enableConsoleLogging) {
                    logger.d(report)
                }
                doWrite(report)
                true
            } catch (e: Exception) {
                logger.e(e)
                handleError()
                false
            }
        }
    }

    private fun needRotate(): Boolean {
        // Size uses a strict >, so a file can exceed maxFileSize by up to one report before the
        // next call rotates.
        return currentFile == null ||
                currentSequence > maxSequence ||
                currentDate != getCurrentUTCDate() ||
                currentFile!!.length() > maxFileSize
    }

    private fun rotateFile() {
        closeWriter()
        val newDate = getCurrentUTCDate()
        // A new UTC day resets the count, so its first file is 000001.
        if (currentDate != newDate) {
            currentDate = newDate
            currentSequence = 0
        }
        currentSequence++
        if (currentSequence > maxSequence) {
            currentSequence = 1 // Wrap around when max is reached
        }
        // Pruning runs before the new file exists, so it counts only existing logs.
        maintainFiles()
        currentFile = File(logsDir, generateFileName(currentDate, currentSequence))
        // The file is opened in append mode, so a name reused after wrap-around keeps its old
        // lines.
        currentWriter = currentFile!!.appendBufferedWriter()
    }

    private fun maintainFiles() {
        // Oldest first, so the leading entries are the ones to drop; a null listing skips pruning.
        val files = logsDir.listFiles(LogFileFilter())?.sortedWith(FileComparator()) ?: return
        val filesToDeleteCount = files.size - maxFiles
        if (filesToDeleteCount <= 0) return
        // Example: 22 logs and maxFiles 20 delete the two oldest.
        files.subList(0, filesToDeleteCount).forEach { it.delete() }
    }

    private fun generateDeviceInfo(): String {
        return buildString {
            appendLine("Device Model: ${Build.MODEL}")
            appendLine("Manufacturer: ${Build.MANUFACTURER}")
            appendLine("Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("Brand: ${Build.BRAND}")
            appendLine("Device: ${Build.DEVICE}")
        }
    }

    private fun doWrite(content: String) {
        // Throws IllegalStateException, which report catches and turns into false.
        checkNotNull(currentWriter) { "currentWriter is null." }
        currentWriter!!.apply {
            write(content)
            newLine()
            // Flushing each report keeps File.length() in needRotate in step with what has been
            // written.
            flush()
        }
    }

    private fun handleError() {
        closeWriter()
        // Clearing the file makes needRotate true if setup finds nothing to resume.
        currentFile = null
        setupCurrentStatus()
    }

    private fun closeWriter() {
        // Close errors are ignored and the writer is always cleared, so recovery and rotation can
        // go on.
        try {
            currentWriter?.close()
        } catch (e: Exception) {
        } finally {
            currentWriter = null
        }
    }

    private class LogFileFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            return pathname.isFile && pathname.name.matches(filenameRegex)
        }
    }

    private class DateFileFilter(date: String) : FileFilter {
        /**
         * Matches only the given date with exactly six sequence digits; the escaped dot makes the
         * extension literal.
         */
        private val regex = "^$TRACE_LOG_PREFIX${date}_\\d{$MAX_SEQUENCE_DIGITS}\\$TRACE_LOG_EXT$".toRegex()
        override fun accept(pathname: File): Boolean {
            return pathname.isFile && pathname.name.matches(regex)
        }
    }

    private class FileComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            val timeComparison = o1.lastModified().compareTo(o2.lastModified())
            // Equal times fall back to the name so the order is deterministic.
            return if (timeComparison != 0) timeComparison else o1.name.compareTo(o2.name)
        }
    }

    private companion object {
        const val MAX_SEQUENCE_DIGITS = 6
        const val TRACE_LOG_PREFIX = "trace_"
        const val TRACE_LOG_EXT = ".txt"
        const val DEVICE_INFO_FILENAME = "device_info.txt"
        /**
         * The UTC zone makes the day boundary independent of the device time zone.
         */
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        /**
         * Any eight-digit date matches, while device_info.txt does not, so pruning never deletes
         * it.
         */
        val filenameRegex = """^$TRACE_LOG_PREFIX\d{8}_\d{$MAX_SEQUENCE_DIGITS}\$TRACE_LOG_EXT$""".toRegex()

        fun generateFileName(date: String, sequence: Int): String {
            // Example: sequence 42 gives "trace_<date>_000042.txt".
            return "$TRACE_LOG_PREFIX${date}_${sequence.toString().padStart(MAX_SEQUENCE_DIGITS, '0')}$TRACE_LOG_EXT"
        }

        fun getCurrentUTCDate(): String = dateFormat.format(Date())

        fun File.appendBufferedWriter(): BufferedWriter = BufferedWriter(FileWriter(this, true))
    }
}
