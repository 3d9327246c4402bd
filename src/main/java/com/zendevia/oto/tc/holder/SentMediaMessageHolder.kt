/*
 * Shows an agent-authored message whose attachments are listed in a nested vertical RecyclerView.
 * Each attachment goes to an image or a generic attachment holder, chosen by their matchers. The
 * holder owns one list and one adapter for its whole life. Each onBind refills that list in place
 * and refreshes the adapter, so a reused holder shows only the current message's attachments.
 */
package com.zendevia.oto.tc.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.context
import com.zendevia.oto.tc.databinding.TcItemSentMediaMsgBinding
import com.zendevia.oto.tc.internal.SpaceItemDecoration

class SentMediaMessageHolder private constructor(private val binding: TcItemSentMediaMsgBinding) :
    BaseHolder<Message>(binding.root) {
    /**
     * Declared before attachmentsAdapter so it already exists when the adapter is built. Kotlin
     * initializes properties in declaration order.
     */
    private val attachments = mutableListOf<Attachment>()

    constructor(
        parent: ViewGroup
    ) : this(binding = TcItemSentMediaMsgBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private val attachmentsAdapter: KAdapter = KAdapter(attachments).apply {
        register(CommonAttachmentHolder.matcher) { CommonAttachmentHolder(it) }
        register(ImageAttachmentHolder.matcher) {
            // The lambda runs inside apply, so itemCount is the adapter's count read at call time,
            // not a fixed number.
            ImageAttachmentHolder(it).enableFullyVisible { itemCount }
        }
    }

    companion object {
        /**
         * Matches any AUTHOR_AGENT message, including one with no attachments.
         */
        val ignoreSizeMatcher: TypeMatcher<Message> by lazy {
            TypeMatcher(Message::class.java) { model, _ ->
                model.mediaMessage?.author == Author.AUTHOR_AGENT
            }
        }

        /**
         * Needs at least two attachments; a null list counts as 0 and fails.
         */
        val multiAttachmentsMatcher: TypeMatcher<Message> by lazy {
            TypeMatcher(Message::class.java) { model, _ ->
                model.mediaMessage?.author == Author.AUTHOR_AGENT && (model.mediaMessage?.attachments?.size ?: 0) > 1
            }
        }
    }

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        with(binding) {
            extra.text = "${item.mediaMessage?.name.orEmpty()} ${item.formattedCreateAtTime}"
            val self = this@SentMediaMessageHolder
            // Holders are rebound many times; this setup runs once per view, so item decorations
            // do not pile up.
            if (attachmentsRv.adapter == null || attachmentsRv.layoutManager == null) {
                attachmentsRv.layoutManager = LinearLayoutManager(context)
                // 4 dp is converted to whole pixels for the spacing.
                attachmentsRv.addItemDecoration(SpaceItemDecoration(4.dp.toInt(), 0))
                attachmentsRv.adapter = self.attachmentsAdapter
            }
            // The list is changed in place because the adapter keeps this same list instance, so a
            // new list would go unseen.
            self.attachments.clear()
            self.attachments.addAll(item.mediaMessage?.attachments.orEmpty())
            self.attachmentsAdapter.notifyDataSetChanged()
        }
    }
}
