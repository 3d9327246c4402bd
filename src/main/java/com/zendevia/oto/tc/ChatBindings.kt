/*
 * Registers the chat list's item types on a KAdapter. The types are text messages split by author,
 * system tips, time labels and attachment messages, and a separate setup covers pending
 * attachments. Text, system and time-label types go through bindViewBinding, which pairs a
 * TypeMatcher with a BinderHolder factory. Attachment types reuse matchers exposed by their holder
 * classes. Each holder gets a fresh view when the adapter invokes the registered factory.
 */
package com.zendevia.oto.tc

import android.view.View
import androidx.viewbinding.ViewBinding
import com.zendevia.oto.agent.internal.entity.Author
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.common.util.screenWidth
import com.zendevia.oto.tc.databinding.TcItemReceivedTextMsgBinding
import com.zendevia.oto.tc.databinding.TcItemSentTextMsgBinding
import com.zendevia.oto.tc.databinding.TcItemSystemMsgBinding
import com.zendevia.oto.tc.databinding.TcItemTimeLabelBinding
import com.zendevia.oto.tc.file.PendingAttachment
import com.zendevia.oto.tc.holder.CommonPendingAttachmentHolder
import com.zendevia.oto.tc.holder.ImagePendingAttachmentHolder
import com.zendevia.oto.tc.holder.ReceivedCommonMediaMessageHolder
import com.zendevia.oto.tc.holder.ReceivedImageMediaMessageHolder
import com.zendevia.oto.tc.holder.ReceivedMediaMessageHolder
import com.zendevia.oto.tc.holder.SentCommonMediaMessageHolder
import com.zendevia.oto.tc.holder.SentImageMediaMessageHolder
import com.zendevia.oto.tc.holder.SentMediaMessageHolder

fun KAdapter.setupRegisterMessages() {
    bindSentTextMsg()
    bindReceivedTextMsg()
    bindSystemMsg()
    bindTimeLabel()

    //register received message
    registerNoMoreOneReceivedImageAttachment()
    registerNoMoreOneReceivedCommonAttachment()
    registerMultiReceivedAttachmentsMessage()


    //register sent message
    registerNoMoreOneSentImageAttachment()
    registerNoMoreOneSentCommonAttachment()
    registerMultiSentAttachmentsMessage()
}

/**
 * Both pending-attachment holders receive the same delete and upload callbacks. Only the image
 * holder also gets enableFullyVisible, whose lambda reads the adapter's item count each time it
 * runs rather than once at registration.
 */
fun KAdapter.setupRegisterPendingAttachment(
    onConfirmDelete: (PendingAttachment) -> Unit,
    onUploadSuccess: (PendingAttachment) -> Unit
) {
    register(ImagePendingAttachmentHolder.matcher) {
        ImagePendingAttachmentHolder(it, onConfirmDelete, onUploadSuccess)
            .enableFullyVisible { itemCount }
    }
    register(CommonPendingAttachmentHolder.matcher) {
        CommonPendingAttachmentHolder(it, onConfirmDelete, onUploadSuccess)
    }
}

/**
 * Registers a view-binding based item type: items of type [T] accepted by [matcher]
 * are shown by inflating [VB] and bound with [binder].
 */
private inline fun <reified VB : ViewBinding, reified T : Any> KAdapter.bindViewBinding(
    noinline matcher: (T, Int) -> Boolean = { _, _ -> true },
    noinline binder: (VB, T) -> Unit
): TypeMatcher<T> {
    // One root-extracting lambda is shared by the wrapper and every holder this registration
    // creates, so both resolve the same root view.
    val itemView: (ViewBinding) -> View = { it.root }
    val wrapper = BinderWrapper(itemView, binder)
    // The reified T supplies the class to match, and the default matcher accepts every item of
    // that class.
    val typeMatcher = TypeMatcher(T::class.java, matcher)
    register(typeMatcher) {
        // Each factory call inflates a new VB, so bindings are never shared between holders.
        BinderHolder(inflate(VB::class.java, it), itemView, wrapper)
    }
    return typeMatcher
}

/**
 * Agent-authored text uses the sent layout. A message whose textMessage is null fails this check,
 * because null never equals AUTHOR_AGENT.
 */
fun KAdapter.bindSentTextMsg(): TypeMatcher<Message> = bindViewBinding<TcItemSentTextMsgBinding, Message>({ msg, _ ->
    msg.textMessage?.author == Author.AUTHOR_AGENT
}) { binding, item ->
    binding.extra.text = "${item.textMessage?.name ?: ""} ${item.formattedCreateAtTime}"
    // With no sender name, the extra label is just a space followed by the formatted time.
    binding.content.text = item.textMessage?.content
}

/**
 * The non-null check keeps system and media messages out. A null author still counts as received,
 * so every message with text goes to exactly one of the two text layouts.
 */
fun KAdapter.bindReceivedTextMsg(): TypeMatcher<Message> = bindViewBinding<TcItemReceivedTextMsgBinding, Message>({ msg, _ ->
    msg.textMessage != null && msg.textMessage?.author != Author.AUTHOR_AGENT
}) { binding, item ->
    binding.extra.text = "${item.textMessage?.name ?: ""} ${item.formattedCreateAtTime}"
    binding.content.text = item.textMessage?.content
}

fun KAdapter.bindSystemMsg(): TypeMatcher<Message> = bindViewBinding<TcItemSystemMsgBinding, Message>({ msg, _ ->
    msg.systemMessage != null
}) { binding, item ->
    if (binding.tip.getTag(R.id.systemMessage) == null) {
        // The maximum width is 68% of the screen width, truncated. For example, a 1080 px screen
        // gives 734.4, which becomes 734.
        val maxWidth = (binding.root.context.screenWidth * 0.68).toInt()
        binding.tip.maxWidth = maxWidth
        binding.tip.setTag(R.id.systemMessage, maxWidth)
    }
    binding.tip.text = item.systemMessage?.content
}

/**
 * No matcher is passed here, so every String item is shown as a time label.
 */
fun KAdapter.bindTimeLabel(): TypeMatcher<String> = bindViewBinding<TcItemTimeLabelBinding, String> { binding, item ->
    binding.time.text = item
}

fun KAdapter.registerNoMoreOneReceivedImageAttachment() {
    register(ReceivedImageMediaMessageHolder.noMoreOneMatcher) {
        // Image attachments get enableFullyVisible, reading the adapter's item count lazily as the
        // pending image holder does.
        ReceivedImageMediaMessageHolder(it).enableFullyVisible { itemCount }
    }
}

fun KAdapter.registerNoMoreOneReceivedCommonAttachment() {
    register(ReceivedCommonMediaMessageHolder.noMoreOnMatcher) {
        ReceivedCommonMediaMessageHolder(it)
    }
}

fun KAdapter.registerMultiReceivedAttachmentsMessage() {
    register(ReceivedMediaMessageHolder.multiAttachmentsMatcher) {
        ReceivedMediaMessageHolder(it)
    }
}

/**
 * This uses the same holder as the multi-attachment registration but selects items with
 * ignoreSizeMatcher.
 */
fun KAdapter.registerReceivedMediaMessage() {
    register(ReceivedMediaMessageHolder.ignoreSizeMatcher) {
        ReceivedMediaMessageHolder(it)
    }
}

fun KAdapter.registerNoMoreOneSentImageAttachment() {
    register(SentImageMediaMessageHolder.noMoreOneMatcher) {
        // This mirrors the received image registration for sent messages.
        SentImageMediaMessageHolder(it).enableFullyVisible { itemCount }
    }
}

fun KAdapter.registerNoMoreOneSentCommonAttachment() {
    register(SentCommonMediaMessageHolder.noMoreOnMatcher) {
        SentCommonMediaMessageHolder(it)
    }
}

fun KAdapter.registerMultiSentAttachmentsMessage() {
    register(SentMediaMessageHolder.multiAttachmentsMatcher) {
        SentMediaMessageHolder(it)
    }
}

fun KAdapter.registerSentMediaMessage() {
    // This mirrors registerReceivedMediaMessage for sent messages.
    register(SentMediaMessageHolder.ignoreSizeMatcher) {
        SentMediaMessageHolder(it)
    }
}
