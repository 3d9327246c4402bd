/*
 * Drives the upload state of one pending attachment row. onBind records the bound item, shows the
 * error view, refreshes the progress bar and starts an upload unless the item is marked failed.
 * Upload progress and the error flag are kept on the attachment itself. Views change only while
 * the holder is still bound to that same attachment, so callbacks for an earlier item leave a
 * recycled row untouched.
 */
package com.zendevia.oto.tc.holder

import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.file.ProgressRequest
import com.zendevia.oto.common.util.lifecycleOwner
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R as commonUiR
import com.zendevia.oto.tc.file.PendingAttachment
import com.zendevia.oto.tc.internal.tryOpen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal open class PendingAttachmentHolder(
    private val progressBar: ProgressBar,
    private val contentView: View,
    private val errorContainer: View,
    private val errorIcon: View,
    itemView: View,
    private val onConfirmDelete: (PendingAttachment) -> Unit,
    private val onUploadSuccess: (PendingAttachment) -> Unit
) : BaseHolder<PendingAttachment>(itemView) {

    /**
     * The item now shown; each callback checks against it before touching views.
     */
    private var currentAttachment: PendingAttachment? = null

    /**
     * Reads and writes the error container's visibility directly, with no separate field.
     */
    private var isErrorVisible: Boolean
        get() {
            return errorContainer.isVisible
        }
        set(visible) {
            errorContainer.isVisible = visible
        }

    internal val manager by lazyVisit<FileManager>()

    override fun onBind(item: PendingAttachment, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        // Set before tryUpload so progress for this item reaches the views.
        currentAttachment = item
        isErrorVisible = item.markUploadError
        updateProgressBar(item)
        errorIcon.setOnClickListener {
            onConfirmDelete(item)
        }
        // A tap on a failed item clears the error and retries the upload; otherwise it opens the
        // file.
        contentView.setOnClickListener {
            if (item.markUploadError) {
                markUploadError(item, false)
                tryUpload(item)
            } else {
                tryOpen(item)
            }
        }
        // Failed items wait for a tap instead of retrying on every bind.
        if (!item.markUploadError) {
            tryUpload(item)
        }
    }

    internal fun markUploadError(attachment: PendingAttachment, error: Boolean) {
        attachment.markUploadError = error
        if (attachment == currentAttachment) {
            isErrorVisible = error
        }
    }

    private fun tryOpen(attachment: PendingAttachment) {
        val request = attachment.requireUploadRequest(itemView.context)
        // Nothing happens unless the request is prepared and its resolved file exists.
        if (request.isPrepared) {
            val meta = manager.syncResolveMeta(request)
            if (meta.isExists) {
                val context = itemView.context
                if (!context.tryOpen(meta.uri, meta.mimeType)) {
                    context.toast(commonUiR.string.tc_no_application_found_to_open_this_attachment)
                }
            }
        }
    }

    private fun tryUpload(attachment: PendingAttachment) {
        // Zero or more means an upload is running or finished, so a rebind does not start a second
        // one; -1 after a failure lets a retry pass.
        if (attachment.uploadProgress >= 0) {
            return
        }
        val request = attachment.requireUploadRequest(itemView.context)
        val lifecycleOwner = itemView.lifecycleOwner
        // MainScope is the fallback when the view has no lifecycle owner; that scope is not tied
        // to any lifecycle.
        val scope = lifecycleOwner?.lifecycleScope ?: MainScope()
        // Progress is set to 0 before launching, so the check above already blocks a repeat while
        // prepare runs.
        updateProgress(attachment, 0)
        scope.launch(Dispatchers.Main) {
            val file = request.prepare()
            // A null from prepare counts as a failure, and progress returns to -1 so a tap can
            // retry.
            if (file == null) {
                markUploadError(attachment, true)
                updateProgress(attachment, -1)
                return@launch
            }

            val meta = manager.resolveMeta(request)
            if (!meta.isExists) {
                // The request is written only when its file does not exist yet, and a null or
                // false result counts as a failure.
                val success = manager.write(request)
                if (success != true) {
                    markUploadError(attachment, true)
                    updateProgress(attachment, -1)
                    return@launch
                }
            }
            request.setLoggable(Humming.visit(Boolean::class, "is_debug", emptyArgs()), "PendingAttachmentUpload")
                .setListener(scope, true, LoadListener(attachment, this@PendingAttachmentHolder))
            manager.read(request)
        }
    }

    private fun updateProgress(attachment: PendingAttachment, percent: Int) {
        attachment.uploadProgress = percent
        currentAttachment?.takeIf {
            it == attachment
        }?.let {
            updateProgressBar(it)
        }
    }

    private fun updateProgressBar(attachment: PendingAttachment) {
        // The bar is visible only for 0..99; for example, -1 (failed) and 100 (done) both hide it.
        progressBar.visibility = if (attachment.uploadProgress in 0..99) {
            View.VISIBLE
        } else {
            View.GONE
        }
        progressBar.progress = attachment.uploadProgress.coerceIn(0, 100)
    }

    /**
     * onUploadSuccess runs even after the row is rebound; the error view changes only for the
     * bound item.
     */
    private fun uploadCompleted(attachment: PendingAttachment, success: Boolean) {
        if (success) {
            onUploadSuccess(attachment)
        }
        if (attachment == currentAttachment) {
            isErrorVisible = !success
        }
    }

    /**
     * Keeps the attachment it was made for, so each callback updates that item even if the holder
     * now shows another.
     */
    private class LoadListener(
        val attachment: PendingAttachment,
        val holder: PendingAttachmentHolder,
    ) : ProgressRequest.Listener {
        override fun onStart(url: String) {
            holder.markUploadError(attachment, false)
            holder.updateProgress(attachment, 0)
        }

        override fun onProgress(url: String, percent: Int, finished: Long, total: Long) {
            holder.updateProgress(attachment, percent)
        }

        override fun onSuccess(url: String) {
            holder.markUploadError(attachment, false)
            // Setting 100 hides the bar and makes tryUpload skip this item from then on.
            holder.updateProgress(attachment, 100)
            holder.uploadCompleted(attachment, true)
        }

        override fun onFailed(url: String, error: Throwable) {
            holder.markUploadError(attachment, true)
            holder.updateProgress(attachment, -1)
            holder.uploadCompleted(attachment, false)
        }
    }

}
