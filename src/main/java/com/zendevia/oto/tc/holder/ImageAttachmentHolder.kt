/*
 * Shows an image attachment as a preview, optionally with a download button, and opens the stored
 * file when the preview is tapped. onBind stores the attachment in boundAttachment and calls
 * showAttachment, which loads the image from getSource. The placeholders, blur and load listener
 * it uses depend on markAsDownloaded. The download button starts a coroutine that looks up or
 * writes the file through the lazily created FileManager, sets markAsDownloaded, and reloads the
 * preview. previewMark holds the last attachment whose image loaded, so reloading that same
 * attachment can keep its current drawable.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.agent.internal.entity.AttachmentProvider
import com.zendevia.oto.agent.internal.entity.isImage
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.common.file.loader.ImageTransformation
import com.zendevia.oto.common.file.loader.LoadRequest
import com.zendevia.oto.common.file.loader.load
import com.zendevia.oto.common.util.debounceClick
import com.zendevia.oto.common.util.lifecycleOwner
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R
import com.zendevia.oto.tc.databinding.TcLayoutImageAttachmentBinding
import com.zendevia.oto.tc.internal.AttachmentRequest
import com.zendevia.oto.tc.internal.tryOpen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

internal open class ImageAttachmentHolder<T : AttachmentProvider>(
    private val preview: ImageView,
    private val download: ImageView,
    itemView: View,
    private val showDownload: Boolean = true,
    private val localImageFirst: Boolean = false
) : BaseHolder<T>(itemView) {

    /**
     * Set only when a load succeeds. When the same downloaded attachment is shown again, the
     * drawable already on screen serves as both placeholder and error image, so that image stays
     * while the reload runs or if it fails.
     */
    private var previewMark: Attachment? = null
    /**
     * Checked by the download coroutine, because this holder may be rebound to another item before
     * the write finishes.
     */
    private var boundAttachment: Attachment? = null
    private val args = emptyArgs()
    /**
     * Created on first access through Humming.visit with empty args. The first access is in
     * getSource or openOrShowAttachment, when the attachment is marked downloaded or showDownload
     * is false.
     */
    private val manager: FileManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(FileManager::class, null, args)
    }

    override fun onBind(item: T, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        val attachment = item.provide()
        boundAttachment = attachment
        if (attachment != null) {
            itemView.visibility = View.VISIBLE
            showAttachment(attachment)
            // Shown whenever showDownload is true. The load listeners below then hide it as soon
            // as a load starts.
            download.visibility = if (showDownload) View.VISIBLE else View.GONE
            if (showDownload) {
                download.debounceClick {
                    download(attachment)
                }
            }
            itemView.debounceClick {
                // A visible download button means the last load did not lead to a local file, so a
                // tap only retries the preview. Otherwise the tap tries to open the file.
                if (download.visibility == View.VISIBLE) {
                    showAttachment(attachment)
                } else {
                    openOrShowAttachment(attachment)
                }
            }
        } else {
            // A null attachment hides the whole item.
            itemView.visibility = View.GONE
        }
    }

    /**
     * When showDownload is false this does nothing, so the button stays GONE as onBind set it.
     */
    private fun setDownloadVisible(isVisible: Boolean) {
        if (showDownload) {
            download.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun showAttachment(attachment: Attachment) {
        preview.load(getSource(attachment)) {
            // In the downloaded branch, a failed load brings the button back so the user can fetch
            // the file again.
            if (attachment.markAsDownloaded) {
                if (previewMark == attachment) {
                    setPlaceholder(preview.drawable)
                    setError(preview.drawable)
                }

                setListener(object : LoadRequest.Listener {
                    override fun onStart() {
                        setDownloadVisible(false)
                    }

                    override fun onError() {
                        setDownloadVisible(true)
                    }

                    override fun onSuccess() {
                        previewMark = attachment
                    }

                    override fun onCancel() {}
                })
            } else {
                // In the remote branch, the image is blurred when a download button exists. Its
                // cache key comes from AttachmentRequest, and a successful load reveals the
                // button.
                setPlaceholder(R.drawable.bg_image_animation_placeholder)
                setError(R.drawable.bg_image_placeholder)
                if (showDownload) {
                    setTransformation(ImageTransformation.BlurTransformation(
                        itemView.context,
                        0.15f,
                        computeSampling(attachment)
                    ))
                }
                setKey(AttachmentRequest(attachment).key)
                setListener(object : LoadRequest.Listener {
                    override fun onStart() {
                        setDownloadVisible(false)
                    }

                    override fun onSuccess() {
                        setDownloadVisible(true)
                        previewMark = attachment
                    }

                    override fun onCancel() {}

                    override fun onError() {}
                })
            }
        }
    }

    /**
     * Integer division truncates the size to whole MiB. For example, 3,500,000 bytes gives 3,417
     * and then 3. Anything under 1 MiB gives 0, which becomes 1, and 20 MiB is capped at 5.
     */
    private fun computeSampling(attachment: Attachment): Float {
        // one step per whole MiB of file size, kept between 1 and 5
        return (attachment.fileSize / 1024 / 1024).coerceIn(1, 5).toFloat()
    }

    private fun download(attachment: Attachment) {
        val lifecycleOwner = itemView.lifecycleOwner
        // If the view has no lifecycle owner, a MainScope is used, and that scope is not cancelled
        // with the view.
        val lifecycleScope = lifecycleOwner?.lifecycleScope ?: MainScope()
        lifecycleScope.launch(Dispatchers.Main) {
            // check is downloaded
            val request = AttachmentRequest(attachment)
            val meta = manager.resolveMeta(request)
            // An invalid meta ends the download without touching markAsDownloaded.
            if (!meta.isValid) return@launch

            // A file that already exists counts as downloaded without a write. Otherwise only a
            // write result of exactly true counts, so null and false both leave the attachment
            // unmarked.
            val canShow = if (meta.isExists) true else manager.write(request) == true
            attachment.markAsDownloaded = canShow
            // The preview is reloaded only if the holder still shows this attachment.
            if (canShow && boundAttachment == attachment) showAttachment(attachment)
        }
    }

    private fun openOrShowAttachment(attachment: Attachment) {
        // Opening is tried only when the file may be local. syncResolveMeta runs on the calling
        // thread. If the file is missing, the method falls back to reloading the preview, and if
        // no app can open it, a toast is shown.
        if (attachment.markAsDownloaded || !showDownload) {
            val meta = manager.syncResolveMeta(AttachmentRequest(attachment))
            if (meta.isExists) {
                if (!itemView.context.tryOpen(attachment)) {
                    itemView.context.toast(R.string.tc_no_application_found_to_open_this_attachment)
                }
            } else {
                showAttachment(attachment)
            }
        } else {
            showAttachment(attachment)
        }
    }

    /**
     * Returns the local uri when the file exists, and the remote fileUrl otherwise. While the
     * download button is in use and the attachment is unmarked, the result is always the remote
     * URL.
     */
    private fun getSource(attachment: Attachment): Any? {
        return if (attachment.markAsDownloaded || !showDownload) {
            val meta = manager.syncResolveMeta(AttachmentRequest(attachment))
            val path = if (meta.isExists) meta.uri else attachment.fileUrl
            path
        } else {
            attachment.fileUrl
        }
    }

    companion object {
        /**
         * Matches only Attachment instances for which isImage() is true.
         */
        val matcher: TypeMatcher<Attachment> by lazy {
            TypeMatcher(Attachment::class.java) { attachment, _ ->
                attachment.isImage()
            }
        }

        operator fun invoke(
            parent: ViewGroup,
            showDownload: Boolean = true,
            localImageFirst: Boolean = false
        ): ImageAttachmentHolder<Attachment> {
            // The layout is inflated with the parent for layout params but not attached, so the
            // adapter can add the view itself.
            val binding = TcLayoutImageAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageAttachmentHolder(binding.preview, binding.download, binding.root, showDownload, localImageFirst)
        }
    }
}
