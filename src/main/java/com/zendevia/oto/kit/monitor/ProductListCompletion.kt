/*
 * Calls completeLoadNext on the fragment's trigger, and does nothing when trigger is null.
 */
package com.zendevia.oto.kit.monitor

internal class ProductListCompletion(
    private val fragment: DomPreviewFragment
) : () -> Unit by {
    fragment.trigger?.completeLoadNext()
}
