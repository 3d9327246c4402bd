/*
 * Replaces the state's interactions and sets prioritizeProducts to the inverse of setHighlighted,
 * so setHighlighted = true yields prioritizeProducts = false.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction

internal class InteractionHighlightUpdate(
    private val interactions: List<Interaction>,
    private val setHighlighted: Boolean
) : (IPinnable.State) -> IPinnable.State by {
    it.copy(interactions = interactions, prioritizeProducts = setHighlighted.not())
}
