/*
 * Shows a non-image attachment row for a media message authored by the visitor, and offers two
 * matchers that decide which messages this holder accepts. The layout's attachment views are
 * handed to CommonAttachmentHolder, whose binding runs before this class adds the creation time.
 * The two matchers differ only in whether more than one attachment is allowed.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.tc.databinding.TcItemReceivedCommonAttachmentBinding

internal class ReceivedCommonMediaMessageHolder private constructor(
    private val binding: TcItemReceivedCommonAttachmentBinding
) : CommonAttachmentHolder<Message>(
    binding.attachmentLayout.icon,
    binding.attachmentLayout.filename,
    binding.attachmentLayout.fileLength,
    binding.attachmentLayout.progressBar,
    binding.root
) {
    companion object {
        // Visitor messages with at most one attachment, where that attachment is not an image
        val noMoreOnMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                item.mediaMessage?.let serialExpr@{
                    if (it.author != Author.AUTHOR_VISITOR) return@serialExpr false
                    if (it.attachments.size > 1) return@serialExpr false
                    // With no attachments, firstOrNull gives null, and null != "image" is true, so
                    // an empty visitor media message matches here.
                    return@serialExpr it.attachments.firstOrNull()?.fileType != "image"
                } ?: false
            }
        }

        // Visitor messages whose first attachment is not an image, regardless of attachment count
        val ignoreSizeMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                val mediaMessage = item.mediaMessage
                // A null mediaMessage gives a null author, which is not the visitor value, so this
                // returns false; after this check mediaMessage is smart-cast to non-null.
                if (mediaMessage?.author != Author.AUTHOR_VISITOR) return@TypeMatcher false

                val attachment = mediaMessage.attachments.firstOrNull()
                // Only the first attachment is tested, so an image in a later position does not
                // stop a match.
                return@TypeMatcher attachment?.fileType != "image"
            }
        }
    }

    constructor(parent: ViewGroup) : this(
        TcItemReceivedCommonAttachmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        // The base binding fills the attachment views first; this holder then sets only the
        // timestamp text.
        super.onBind(item, position, payloads)
        binding.extra.text = item.formattedCreateAtTime
    }
}
