/*
 * Shows one pending image attachment in a list. It inflates the image layout and hands its
 * progress bar, attachment container, error views and root to the shared pending-attachment
 * holder, which handles uploading. After the base binding it fills the caption and loads the
 * preview from the file's URI.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.file.loader.load
import com.zendevia.oto.tc.databinding.TcItemImagePendingAttachmentBinding
import com.zendevia.oto.tc.file.PendingAttachment

internal class ImagePendingAttachmentHolder(
    private val binding: TcItemImagePendingAttachmentBinding,
    onConfirmDelete: (PendingAttachment) -> Unit,
    onUploadSuccess: (PendingAttachment) -> Unit
) : PendingAttachmentHolder(
    binding.progressBar,
    binding.attachmentContainer,
    binding.errorTipContainer,
    binding.errorIcon,
    binding.root,
    onConfirmDelete,
    onUploadSuccess
) {

    companion object {
        val matcher: TypeMatcher<PendingAttachment> by lazy {
            // Selects this holder for attachments whose file type is exactly "image"; the second
            // lambda argument is ignored.
            TypeMatcher(PendingAttachment::class.java) { attachment, _ ->
                attachment.fileMeta.type == "image"
            }
        }
    }

    constructor(
        parent: ViewGroup,
        onConfirmDelete: (PendingAttachment) -> Unit,
        onUploadSuccess: (PendingAttachment) -> Unit,
    ) : this(
        TcItemImagePendingAttachmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        onConfirmDelete,
        onUploadSuccess
    )

    override fun onBind(item: PendingAttachment, position: Int, payloads: List<Any>) {
        // The base binding runs first so the upload and error state is set before the caption and
        // preview.
        super.onBind(item, position, payloads)
        // For example, a username "ann" gives "ann " followed by the formatted creation time.
        binding.extra.text = item.username + " " + item.formattedCreateAtTime
        binding.preview.load(item.fileMeta.uri)
    }

}
