/*
 * Measures download or upload throughput against connections supplied by a TestProvider and
 * collects one speed sample per round into a Stat. The public test methods validate their
 * arguments and pass a transfer routine to testSpeed. testSpeed hands off to statSpeed, which
 * prepares the provider on the IO dispatcher and runs every round under a single timeout. Each
 * transfer routine moves data through one shared 4 KiB buffer, and a SpeedRecorder times it.
 */
package com.velsalin.library.camera.util.networkmonitor

import com.velsalin.library.camera.util.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class SpeedTest(
    private val provider: TestProvider,
    private val testDownloadSize: Int = SIZE_DOWNLOAD,
    private val testUploadSize: Int = SIZE_UPLOAD,
) {
    private companion object {
        const val TAG = "SpeedTest"
        /**
         * M is 1048576, so each default transfer size is 10 * M = 10485760 bytes.
         */
        const val M = 1024 * 1024
        const val SIZE_DOWNLOAD: Int = 10 * M
        const val SIZE_UPLOAD: Int = 10 * M
    }

    suspend fun testDownloadSpeed(count: Int = 1, timeout: Long = 15000): Stat {
        checkCountAndTimeout(count, timeout)
        return testSpeed(count, timeout, this::executeDownload)
    }

    suspend fun testUploadSpeed(count: Int = 1, timeout: Long = 15000): Stat {
        checkCountAndTimeout(count, timeout)
        return testSpeed(count, timeout, this::executeUpload)
    }

    private suspend fun testSpeed(
        count: Int,
        timeout: Long,
        test: (SpeedRecorder, ByteArray, CoroutineScope) -> Unit,
    ): Stat {
        // The Stat is created here, outside statSpeed, so samples added before a failure or
        // timeout still reach the caller.
        val stat = Stat()
        try {
            statSpeed(stat, count, timeout, test)
        } catch (e: Throwable) {
            // failures are logged in statSpeed; the partial stat is still returned
        }

        Logger.getLogger(TAG).d { "test speed finished: ${stat.average / M} Mb/s" }
        return stat
    }

    private suspend fun statSpeed(
        stat: Stat,
        count: Int,
        timeout: Long,
        test: (SpeedRecorder, ByteArray, CoroutineScope) -> Unit,
    ): Unit = withContext(Dispatchers.IO) {
        // prepare
        Logger.getLogger(TAG).v { "before prepare" }
        provider.prepare()
        Logger.getLogger(TAG).v { "after prepare" }

        val recorder = SpeedRecorder()
        val bytes = ByteArray(4 * 1024)
        Logger.getLogger(TAG).d { "before test: timeout=$timeout" }
        // One timeout covers all rounds together: count=3 with timeout=15000 gives 15 s in total,
        // not 15 s per round.
        withTimeout(timeout) {
            try {
                for (i in 0 until count) {
                    // Resetting per round keeps each sample limited to that round's bytes and
                    // time.
                    recorder.reset()
                    test(recorder, bytes, this)
                    stat.add(recorder.speed)
                }
            } catch (e: Throwable) {
                Logger.default.e(e)
                // The failing round's partial speed is still recorded before the exception is
                // rethrown, so a timed-out round also leaves a sample.
                stat.add(recorder.speed)
                Logger.getLogger(TAG).w { "after test with $e" }
                throw e
            }
            Logger.getLogger(TAG).d { "after normal test" }
        }
    }

    private fun executeDownload(recorder: SpeedRecorder, buffer: ByteArray, scope: CoroutineScope) {
        // The reads and writes do not suspend, so the timeout can only take effect at these
        // ensureActive checks.
        scope.ensureActive()
        provider.downloader().testDownload { conn, input ->
            try {
                conn.connect()
                // The recorder is reset and started after connect(), so connection setup is
                // excluded from the measured time.
                recorder.reset()
                recorder.begin()
                // The loop stops when increase returns false for the read result, or once
                // testDownloadSize bytes are reached.
                while (recorder.increase(input.read(buffer))) {
                    if (recorder.reach(testDownloadSize)) {
                        break
                    }
                    scope.ensureActive()
                }
                recorder.end()
            } catch (e: Throwable) {
                recorder.end()
                throw e
            }
        }
    }

    private fun executeUpload(recorder: SpeedRecorder, buffer: ByteArray, scope: CoroutineScope) {
        scope.ensureActive()
        provider.uploader().testUpload { conn, output ->
            try {
                conn.connect()
                recorder.reset()
                recorder.begin()
                // Each pass writes the whole buffer, so the default 10 MiB upload takes 2560
                // writes.
                while (true) {
                    output.write(buffer)
                    recorder.increase(buffer.size)
                    if (recorder.reach(testUploadSize)) {
                        break
                    }
                    scope.ensureActive()
                }
                output.flush()
                // The response code is read before end(), so the recorded time lasts until the
                // server's reply arrives.
                conn.responseCode
                recorder.end()
            } catch (e: Throwable) {
                recorder.end()
                // Errors from this cleanup are added as suppressed exceptions, so the original
                // failure is the one that propagates.
                try {
                    output.flush()
                    conn.responseCode
                } catch (t: Throwable) {
                    e.addSuppressed(t)
                }
                throw e
            }
        }
    }

    /**
     * Runs before any network work. A count or timeout of zero or less throws
     * IllegalArgumentException.
     */
    private fun checkCountAndTimeout(count: Int, timeout: Long) {
        if (count <= 0) {
            throw IllegalArgumentException("count must be greater than 0")
        }
        if (timeout <= 0) {
            throw IllegalArgumentException("timeout must be greater than 0")
        }
    }
}
