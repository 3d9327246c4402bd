/*
 * Returns a copy of an Interaction with isHighlight set to the constructor's value.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction

internal class InteractionHighlightCopy(private val highlight: Boolean) :
    (Interaction) -> Interaction by { it.copy(isHighlight = highlight) }
