/*
 * Shows an image attachment row for a media message authored by the visitor, passing the preview,
 * download and root views to ImageAttachmentHolder and setting the creation time after the base
 * binding. Its two matchers mirror those of ReceivedCommonMediaMessageHolder but test isImage
 * instead.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.isImage
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.tc.databinding.TcItemReceivedImageAttachmentBinding

internal class ReceivedImageMediaMessageHolder private constructor(
    private val binding: TcItemReceivedImageAttachmentBinding
) : ImageAttachmentHolder<Message>(
    binding.attachmentLayout.preview,
    binding.attachmentLayout.download,
    binding.root
) {
    companion object {
        // Visitor messages with at most one attachment, where that attachment is an image
        val noMoreOneMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                item.mediaMessage?.let serialExpr@{
                    if (it.author != Author.AUTHOR_VISITOR) return@serialExpr false
                    if (it.attachments.size > 1) return@serialExpr false
                    // Comparing with == true turns a missing first attachment into false, so an
                    // empty visitor media message is rejected here, unlike in the non-image
                    // matcher.
                    return@serialExpr it.attachments.firstOrNull()?.isImage() == true
                } ?: false
            }
        }

        // Visitor messages whose first attachment is an image, regardless of attachment count
        val ignoreSizeMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                val mediaMessage = item.mediaMessage
                // A null mediaMessage fails this author check, which also smart-casts mediaMessage
                // to non-null for the lines below.
                if (mediaMessage?.author != Author.AUTHOR_VISITOR) return@TypeMatcher false

                val attachment = mediaMessage.attachments.firstOrNull()
                // A message whose first attachment is an image matches even when later attachments
                // are not images.
                return@TypeMatcher attachment?.isImage() == true
            }
        }
    }

    constructor(parent: ViewGroup) : this(
        TcItemReceivedImageAttachmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        // The timestamp is set after the base class binds the preview and download views.
        super.onBind(item, position, payloads)
        binding.extra.text = item.formattedCreateAtTime
    }
}
