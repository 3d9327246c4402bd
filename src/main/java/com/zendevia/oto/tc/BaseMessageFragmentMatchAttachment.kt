/*
 * Predicate matching a PendingAttachment whose fileKey equals the given Attachment's fileKey, so
 * any other item type yields false.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.tc.file.PendingAttachment

internal class BaseMessageFragmentMatchAttachment(
    private val attachment: Attachment,
) : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item is PendingAttachment && item.fileKey == attachment.fileKey
    }
}
