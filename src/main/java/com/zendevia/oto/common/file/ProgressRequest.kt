/*
 * Base for requests that copy a stream while reporting progress to an optional listener. copy
 * moves bytes in buffer-sized chunks, works out an integer percent and passes each update to
 * callListener. callListener launches every callback on the main dispatcher inside the scope given
 * to setListener. Until setListener is called, the listener and scope are null and no callbacks
 * are sent. Logging stays off until setLoggable enables it.
 */
package com.zendevia.oto.common.file

import android.util.Log
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ProgressRequest : FileManager.Request {

    interface Listener {
        fun onStart(url: String) {}

        fun onProgress(url: String, percent: Int, finished: Long, total: Long) {}

        fun onSuccess(url: String) {}

        fun onFailed(url: String, error: Throwable) {}

        fun onCompleted(url: String) {}

    }

    /**
     * When true, progress is sent only when the integer percent goes up; when false, one update is
     * sent after every buffer write.
     */
    private var onlyUpdateOnPercentChanged: Boolean = true
    private var listener: Listener? = null

    private var scope: CoroutineScope? = null

    private var loggable: Boolean = false
    private var tag: String = "ProgressRequest"

    /**
     * The message lambda runs only when logging is enabled, so no string is built when it is off.
     */
    protected fun log(priority: Int, message: () -> String) {
        if (loggable) {
            Log.println(priority, tag, message())
        }
    }

    protected fun callListener(
        action: Listener.() -> Unit
    ) {
        // Copying the listener into a local means the coroutine calls the listener that was set
        // when callListener ran.
        val listener = listener ?: return
        // Callbacks are posted as coroutines rather than run inline, so copy does not wait for
        // them. A null scope drops the callback even when a listener is set.
        scope?.launch(Dispatchers.Main) {
            listener.action()
        }
    }

    private fun updateProgress(httpUrl: String, percent: Int, finished: Long, length: Long) {
        callListener { onProgress(httpUrl, percent, finished, length) }
    }

    protected fun copy(httpUrl: String, input: InputStream, output: OutputStream, length: Long) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var percentProgress = 0
        // A 0% update goes out before the first read.
        updateProgress(httpUrl, percentProgress, 0L, length)

        var finished = 0L
        var read = input.read(buffer)
        // read returns -1 only at end of stream, so that value ends the loop.
        while (read >= 0) {
            output.write(buffer, 0, read)
            finished += read

            // For example, 4096 of 10000 bytes gives 40. With an unknown length the percent stays
            // 0, so the default mode sends no updates in the middle of the copy.
            val newPercent = computePercent(finished, length)
            if (!onlyUpdateOnPercentChanged || newPercent > percentProgress) {
                percentProgress = newPercent
                log(Log.DEBUG) {
                    "load($key) progress($percentProgress): $httpUrl"
                }
                updateProgress(httpUrl, percentProgress, finished, length)
            }
            read = input.read(buffer)
        }

        // Unknown length: report completion once the stream is exhausted
        if (length <= 0) updateProgress(httpUrl, 100, finished, length)

        // The streams are flushed but not closed; the caller keeps ownership of both.
        output.flush()
    }

    private fun computePercent(copied: Long, total: Long): Int {
        // Multiplying before dividing keeps integer precision, so 1 of 3 gives 33. A total of zero
        // or less gives 0.
        return if (total > 0L) ((copied * 100L) / total).toInt() else 0
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setLoggable(
        enabled: Boolean,
        tag: String = "ProgressRequest"
    ): ProgressRequest {
        this.loggable = enabled
        this.tag = tag
        return this
    }

    fun setListener(
        scope: CoroutineScope,
        onlyUpdateOnPercentChanged: Boolean,
        listener: Listener,
    ): ProgressRequest {
        this.scope = scope
        this.onlyUpdateOnPercentChanged = onlyUpdateOnPercentChanged
        this.listener = listener
        return this
    }

    /**
     * Wraps the lambdas in a Listener. Any callback that is left out defaults to a no-op.
     */
    fun setListener(
        scope: CoroutineScope,
        onlyUpdateOnPercentChanged: Boolean = true,
        onStart: (String) -> Unit = {},
        onProgress: (String, Int, Long, Long) -> Unit = { _, _, _, _ -> },
        onSuccess: (String) -> Unit = {},
        onFailed: (String, Throwable) -> Unit = { _, _ -> },
        onCompleted: (String) -> Unit = {},
    ): ProgressRequest {
        return setListener(
            scope,
            onlyUpdateOnPercentChanged,
            object : Listener {
                override fun onStart(url: String) = onStart(url)
                override fun onProgress(url: String, percent: Int, finished: Long, total: Long) =
                    onProgress(url, percent, finished, total)
                override fun onSuccess(url: String) = onSuccess(url)
                override fun onFailed(url: String, error: Throwable) = onFailed(url, error)
                override fun onCompleted(url: String) = onCompleted(url)
            }
        )
    }

}
