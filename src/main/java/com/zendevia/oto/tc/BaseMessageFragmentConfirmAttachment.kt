/*
 * Adapts a PendingAttachment callback so that each call hands the attachment to the fragment's
 * confirmAndRemovePendingAttachmentFromItems.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.file.PendingAttachment

internal class BaseMessageFragmentConfirmAttachment(
    private val fragment: BaseMessageFragment<*>,
) : (PendingAttachment) -> Unit {
    override fun invoke(attachment: PendingAttachment) {
        fragment.confirmAndRemovePendingAttachmentFromItems(attachment)
    }
}
