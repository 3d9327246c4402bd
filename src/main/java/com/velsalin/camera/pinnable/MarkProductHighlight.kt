/*
 * Uploads a product's highlight state and, only if the upload reports failure, shows a failure
 * toast and restores the product's previous highlight value locally.
 */
package com.velsalin.camera.pinnable

import com.velsalin.camera.livestream.R
import com.velsalin.library.camera.framework.livestream.Product
import kotlinx.coroutines.CoroutineScope

internal class MarkProductHighlight(
    private val model: PinnableViewModel,
    private val highlight: Boolean,
    private val product: Product
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // upload state, revert the local change if it fails
        if (model.uploadProductHighlightState(highlight, product).not()) {
            model.emitToastEvent(R.string.operation_failed)
            // The negated copy restores the earlier value, so a failed highlight = true upload
            // leaves highLight = false.
            model.updateProductState(product, ProductHighlightNegatedCopy(highlight))
        }
    }
}
