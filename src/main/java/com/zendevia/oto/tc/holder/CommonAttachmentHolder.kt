/*
 * Shows one non-image attachment as a row with an icon, file name, formatted size and progress
 * bar. A click asks FileManager for the file's metadata. If a local copy exists, it is opened with
 * an external app; otherwise a download starts. Download progress is stored on the Attachment
 * itself: -1 means idle or failed, 0 to 99 means running and 100 means done. A listener updates
 * that value and, through a weak reference, redraws the bar only if the callback's URL matches the
 * attachment this holder currently shows.
 */
package com.zendevia.oto.tc.holder

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.agent.internal.entity.AttachmentProvider
import com.zendevia.oto.agent.internal.entity.icon
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.file.ProgressRequest
import com.zendevia.oto.common.util.debounceClick
import com.zendevia.oto.common.util.lifecycleOwner
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R
import com.zendevia.oto.tc.databinding.TcLayoutCommonAttachmentBinding
import com.zendevia.oto.tc.internal.AttachmentRequest
import com.zendevia.oto.tc.internal.tryOpen
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal open class CommonAttachmentHolder<T : AttachmentProvider>(
    private val icon: ImageView,
    private val filename: TextView,
    private val fileLength: TextView,
    private val progressBar: ProgressBar,
    itemView: View,
) : BaseHolder<T>(itemView) {

    /**
     * Holds the last bound attachment so callbacks from downloads started under an earlier binding
     * of this recycled row can be ignored.
     */
    private var currentAttachment: Attachment? = null

    private class LoadListener constructor(
        val attachment: Attachment,
        holder: CommonAttachmentHolder<*>
    ) : ProgressRequest.Listener {
        /**
         * Held weakly so a running download does not keep the holder and its views alive; progress
         * is still written to the attachment when the holder is gone.
         */
        private val ref = WeakReference(holder)
        override fun onStart(url: String) {
            attachment.downloadProgress = 0
            updateProgress(url, 0)
        }

        override fun onProgress(url: String, percent: Int, finished: Long, total: Long) {
            attachment.downloadProgress = percent
            updateProgress(url, percent)
        }

        override fun onSuccess(url: String) {
            attachment.downloadProgress = 100
            updateProgress(url, 100)
        }

        override fun onFailed(url: String, error: Throwable) {
            // -1 hides the bar and makes the next click start the download again, since
            // downloadOrOpen only downloads while progress is negative.
            attachment.downloadProgress = -1
            updateProgress(url, -1)
            ref.get()?.let {
                val curContext = it.itemView.context ?: return
                curContext.toast(
                    curContext.getString(
                        R.string.tc_download_failed_please_try_again,
                        attachment.filename
                    )
                )
            }
        }

        private fun updateProgress(url: String, progress: Int) {
            ref.get()?.updateProgress(url, progress)
        }
    }

    /**
     * Resolved once per holder, on the first click that needs it.
     */
    private val manager: FileManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(FileManager::class, null, emptyArgs())
    }

    override fun onBind(item: T, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        val attachment = item.provide()
        currentAttachment = attachment
        // A missing attachment hides the row instead of removing it, so adapter positions stay
        // unchanged.
        if (attachment == null) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            updateProgressBar(attachment)
            icon.setImageResource(attachment.icon)
            filename.text = attachment.filename
            fileLength.text = Formatter.formatFileSize(itemView.context, attachment.fileSize)
            itemView.debounceClick {
                downloadOrOpen(attachment)
            }
        }
    }

    private fun downloadOrOpen(attachment: Attachment) {
        val manager = this.manager
        val request = AttachmentRequest(attachment)
        // Resolves the metadata synchronously on the thread handling the click.
        val meta = manager.syncResolveMeta(request)
        if (!meta.isValid) {
            //nothing to download or open
            return
        }
        if (meta.isExists) {
            val intent =
                itemView.context.tryOpen(meta.uri, attachment.fileMimeType.ifBlank { meta.mimeType })
            if (!intent) {
                //failed to open attachment
                itemView.context.toast(R.string.tc_no_application_found_to_open_this_attachment)
            }
        } else {
            //download
            if (attachment.downloadProgress < 0) {
                // MainScope is the fallback when the view has no lifecycle owner, so the download
                // can still be launched.
                val scope = itemView.lifecycleOwner?.lifecycleScope ?: MainScope()
                // The debug flag decides whether the request logs under the tag
                // "AttachmentDownload".
                val isDebug = Humming.visit(Boolean::class, "is_debug", emptyArgs())
                request.setLoggable(isDebug, "AttachmentDownload")
                    .setListener(scope, true, LoadListener(attachment, this))
                scope.launch(Dispatchers.Main) { manager.write(request) }
            }
        }
    }

    /**
     * For example, a callback for URL "a" is ignored once the holder has been rebound to an
     * attachment whose fileUrl is "b", although the listener has already stored the progress on
     * its own attachment.
     */
    private fun updateProgress(url: String, progress: Int) {
        currentAttachment?.let { curAttachment ->
            if (curAttachment.fileUrl == url) {
                //do update
                curAttachment.downloadProgress = progress
                updateProgressBar(curAttachment)
            }
        }
    }

    private fun updateProgressBar(attachment: Attachment) {
        val bar = progressBar
        // Example: -1 hides the bar, 0 shows it empty, 57 shows it at 57, and 100 hides it; the
        // coercion keeps -1 from reaching the bar.
        bar.isVisible = attachment.downloadProgress >= 0 && attachment.downloadProgress < 100
        bar.progress = attachment.downloadProgress.coerceIn(0, 100)
    }

    internal companion object {
        /**
         * Inflates without attaching to the parent, leaving the attachment to the RecyclerView.
         */
        operator fun invoke(parent: ViewGroup): CommonAttachmentHolder<Attachment> {
            val binding = TcLayoutCommonAttachmentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return CommonAttachmentHolder(
                icon = binding.icon,
                filename = binding.filename,
                fileLength = binding.fileLength,
                progressBar = binding.progressBar,
                itemView = binding.root
            )
        }

        /**
         * Accepts every attachment whose fileType is not "image", leaving images to another
         * holder.
         */
        val matcher: TypeMatcher<Attachment> by lazy {
            TypeMatcher(Attachment::class.java) { attachment: Attachment, _: Int ->
                attachment.fileType != "image"
            }
        }
    }
}
