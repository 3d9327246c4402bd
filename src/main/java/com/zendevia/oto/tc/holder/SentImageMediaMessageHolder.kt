/*
 * Shows an agent-authored message whose first attachment is an image, using the image preview and
 * download views that ImageAttachmentHolder is given from the attachment layout. The two lazy
 * matchers decide which messages this holder accepts. onBind lets the base class bind first, then
 * fills the caption line with the sender name and time.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.isImage
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.tc.databinding.TcItemSentImageAttachmentBinding

internal class SentImageMediaMessageHolder private constructor(private val binding: TcItemSentImageAttachmentBinding) :
    ImageAttachmentHolder<Message>(
        preview = binding.attachmentLayout.preview,
        download = binding.attachmentLayout.download,
        itemView = binding.root
    ) {

    constructor(
        parent: ViewGroup
    ) : this(binding = TcItemSentImageAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    companion object {
        // Requires an AUTHOR_AGENT author, at most one attachment (a null list counts as 0) and an
        // image first attachment; an empty list fails on firstOrNull, so only exactly one image
        // passes, while two attachments with an image first fail.
        val noMoreOneMatcher: TypeMatcher<Message> by lazy {
            TypeMatcher(Message::class.java) { model, _ ->
                model.mediaMessage?.author == Author.AUTHOR_AGENT && (model.mediaMessage?.attachments?.size ?: 0) <= 1
                        && model.mediaMessage?.attachments?.firstOrNull()?.isImage() == true
            }
        }

        // Same as noMoreOneMatcher without the count limit, so three attachments whose first is an
        // image still match.
        val ignoreSizeMatcher: TypeMatcher<Message> by lazy {
            TypeMatcher(Message::class.java) { model, _ ->
                model.mediaMessage?.author == Author.AUTHOR_AGENT
                        && model.mediaMessage?.attachments?.firstOrNull()?.isImage() == true
            }
        }
    }

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        with(binding) {
            // A null name becomes empty, leaving a leading space before the time.
            extra.text = "${item.mediaMessage?.name.orEmpty()} ${item.formattedCreateAtTime}"
        }
    }
}
