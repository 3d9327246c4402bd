/*
 * Shows one pending attachment that is not an image in a list row. The views and the delete and
 * upload callbacks are handed to the PendingAttachmentHolder superclass, and this holder adds the
 * uploader, creation time, file icon, name and size.
 */
package com.zendevia.oto.tc.holder

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.tc.databinding.TcItemCommonPendingAttachmentBinding
import com.zendevia.oto.tc.file.PendingAttachment

internal class CommonPendingAttachmentHolder(private val binding: TcItemCommonPendingAttachmentBinding, onConfirmDelete: (PendingAttachment) -> Unit, onUploadSuccess: (PendingAttachment) -> Unit) : PendingAttachmentHolder(binding.attachmentContainer.progressBar, binding.attachmentContainer.attachmentRoot, binding.errorTipContainer, binding.errorIcon, binding.root, onConfirmDelete, onUploadSuccess) {

    /**
     * Inflates with attachToRoot false, so the parent adds the row itself later.
     */
    constructor(parent: ViewGroup, onConfirmDelete: (PendingAttachment) -> Unit, onUploadSuccess: (PendingAttachment) -> Unit) : this(TcItemCommonPendingAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false), onConfirmDelete, onUploadSuccess)

    override fun onBind(item: PendingAttachment, position: Int, payloads: List<Any>) {
        // The superclass bind runs first, and the file fields are filled in after it.
        super.onBind(item, position, payloads)
        binding.extra.text = "${item.username} ${item.formattedCreateAtTime}"
        binding.attachmentContainer.run {
            icon.setImageResource(item.fileMeta.icon)
            filename.text = item.fileMeta.name
            // Formatter.formatFileSize turns a byte count into a short string for the current
            // locale, so 2048 bytes shows as about "2.0 kB".
            fileLength.text = Formatter.formatFileSize(itemView.context, item.fileMeta.length)
        }
    }

    companion object {
        // Matches every pending attachment that is not an image
        val matcher: TypeMatcher<PendingAttachment> by lazy {
            // The position argument is ignored, so only fileMeta.type decides a match.
            TypeMatcher(PendingAttachment::class.java) { attachment: PendingAttachment, _: Int -> attachment.fileMeta.type != "image" }
        }
    }
}
