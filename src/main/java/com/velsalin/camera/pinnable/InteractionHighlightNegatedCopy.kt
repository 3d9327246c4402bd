/*
 * Returns an Interaction copy whose isHighlight is the opposite of the given flag; for example,
 * true gives false.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction

internal class InteractionHighlightNegatedCopy(private val highlight: Boolean) :
    (Interaction) -> Interaction by { it.copy(isHighlight = highlight.not()) }
