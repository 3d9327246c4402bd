/*
 * Binds a reply row: the message's own text plus the username and text of the message it quotes.
 */
package com.velsalin.camera.message

import com.velsalin.camera.baseui.livestream.bases.BindingViewDelegate
import com.velsalin.camera.livestream.databinding.ItemReplyMessageBinding
import com.velsalin.library.chat.bean.ChatMessage

class ItemReplyMessageViewHolder : BindingViewDelegate<ChatMessage, ItemReplyMessageBinding>() {
    override fun onBindViewHolder(
        vb: ItemReplyMessageBinding,
        message: ChatMessage,
        position: Int
    ) {
        vb.messageContent.text = message.text
        // With no reply, both quoted fields are set to empty, so a recycled row cannot keep stale
        // quoted text.
        vb.replyUsername.text = message.reply?.username ?: ""
        vb.replyMessage.text = message.reply?.text ?: ""
    }
}
