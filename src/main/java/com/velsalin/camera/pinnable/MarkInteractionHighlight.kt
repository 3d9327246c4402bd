/*
 * Uploads an interaction's highlight state and, only if the upload reports failure, shows a
 * failure toast and restores the interaction's previous highlight value locally.
 */
package com.velsalin.camera.pinnable

import com.velsalin.camera.livestream.R
import com.velsalin.library.camera.framework.livestream.Interaction
import kotlinx.coroutines.CoroutineScope

internal class MarkInteractionHighlight(
    private val model: PinnableViewModel,
    private val highlight: Boolean,
    private val interaction: Interaction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // upload state, revert the local change if it fails
        if (model.uploadInteractionHighlightState(highlight, interaction).not()) {
            model.emitToastEvent(R.string.operation_failed)
            // The negated copy restores the earlier value, so a failed highlight = true upload
            // leaves isHighlight = false.
            model.updateInteractionState(
                interaction,
                InteractionHighlightNegatedCopy(highlight)
            )
        }
    }
}
