/*
 * Stateless predicate that is true only when an item is a PendingAttachment.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.file.PendingAttachment

internal object BaseMessageFragmentHasPendingAttachment : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item is PendingAttachment
    }
}
