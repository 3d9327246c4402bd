/*
 * Renders an agent-authored media message whose first attachment is not an image, using the shared
 * CommonAttachmentHolder views, and adds the sender name and time below it. The two matchers
 * differ only in that one also limits the message to at most one attachment.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.tc.databinding.TcItemSentCommonAttachmentBinding

internal class SentCommonMediaMessageHolder private constructor(
    private val binding: TcItemSentCommonAttachmentBinding,
) : CommonAttachmentHolder<Message>(
    binding.attachmentLayout.icon,
    binding.attachmentLayout.filename,
    binding.attachmentLayout.fileLength,
    binding.attachmentLayout.progressBar,
    binding.root,
) {

    constructor(parent: ViewGroup) : this(
        TcItemSentCommonAttachmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        binding.extra.apply {
            // A null name becomes empty, so the text then starts with one space before the time.
            text = "${item.mediaMessage?.name.orEmpty()} ${item.formattedCreateAtTime}"
        }
    }

    companion object {
        /**
         * Zero attachments also match, because firstOrNull gives null, null?.fileType is null, and
         * null != "image" is true.
         */
        val noMoreOnMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                val mediaMessage = item.mediaMessage
                mediaMessage != null &&
                    mediaMessage.author == Author.AUTHOR_AGENT &&
                    mediaMessage.attachments.size <= 1 &&
                    mediaMessage.attachments.firstOrNull().let {
                        it?.fileType != "image"
                    }
            }
        }

        /**
         * Only the first attachment's type is checked, so a message whose later attachments are
         * images still matches here.
         */
        val ignoreSizeMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                val mediaMessage = item.mediaMessage
                mediaMessage != null &&
                    mediaMessage.author == Author.AUTHOR_AGENT &&
                    mediaMessage.attachments.firstOrNull().let {
                        it?.fileType != "image"
                    }
            }
        }
    }
}
