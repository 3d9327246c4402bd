/*
 * Callback that passes each PendingAttachment it receives to the fragment's sendMediaMessage.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.file.PendingAttachment

internal class BaseMessageFragmentSendMedia(
    private val fragment: BaseMessageFragment<*>,
) : (PendingAttachment) -> Unit {
    override fun invoke(attachment: PendingAttachment) {
        fragment.sendMediaMessage(attachment)
    }
}
