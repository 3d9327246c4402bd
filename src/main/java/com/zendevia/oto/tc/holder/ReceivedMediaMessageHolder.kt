/*
 * Shows a visitor-authored media message as a list of its attachments in a nested RecyclerView,
 * plus its creation time. One mutable attachment list backs the nested KAdapter, and every bind
 * refills that list and refreshes the adapter. The layout manager, spacing and adapter are
 * attached only on the first bind. The companion matchers pick this holder for visitor media
 * messages, one for any attachment count and one only for more than one.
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
import com.zendevia.oto.common.util.context
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.tc.databinding.TcItemReceivedMediaMsgBinding
import com.zendevia.oto.tc.internal.SpaceItemDecoration

internal class ReceivedMediaMessageHolder private constructor(
    private val binding: TcItemReceivedMediaMsgBinding
) : BaseHolder<Message>(binding.root) {

    constructor(parent: ViewGroup) : this(
        TcItemReceivedMediaMsgBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * The nested adapter is given this list and reads it directly, so it is changed in place and
     * never replaced.
     */
    private val attachments = mutableListOf<Attachment>()
    private val attachmentsAdapter = KAdapter(attachments).apply {
        register(CommonAttachmentHolder.matcher) {
            CommonAttachmentHolder(it)
        }
        // The lambda reads the nested adapter's itemCount each time it is called, so it follows
        // the attachments of the latest bind.
        register(ImageAttachmentHolder.matcher) {
            ImageAttachmentHolder(it)
                .enableFullyVisible { itemCount }
        }
    }

    override fun onBind(item: Message, position: Int, payloads: List<Any>) {
        super.onBind(item, position, payloads)
        binding.extra.text = item.formattedCreateAtTime
        with(binding.attachmentsRv) {
            // Setup runs once per holder, because a rebind without this guard would add another
            // SpaceItemDecoration and widen the 4dp gap each time.
            if (adapter == null || layoutManager == null) {
                layoutManager = LinearLayoutManager(binding.context)

                addItemDecoration(SpaceItemDecoration(4.dp.toInt(), 0))

                adapter = attachmentsAdapter
            }
            attachments.clear()
            // A message without media gives an empty list, which clears rows left over from an
            // earlier bind.
            val list = item.mediaMessage?.attachments ?: emptyList()
            attachments.addAll(list)
            attachmentsAdapter.notifyDataSetChanged()
        }
    }

    companion object {

        val ignoreSizeMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                item.mediaMessage?.author == Author.AUTHOR_VISITOR
            }
        }

        val multiAttachmentsMatcher by lazy {
            TypeMatcher(Message::class.java) { item, _ ->
                val mediaMessage = item.mediaMessage
                mediaMessage != null &&
                        mediaMessage.author == Author.AUTHOR_VISITOR &&
                        mediaMessage.attachments.size > 1
            }
        }
    }
}
