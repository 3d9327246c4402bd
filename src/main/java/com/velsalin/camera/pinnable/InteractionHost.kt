/*
 * Callbacks a parent fragment implements so the interaction list can open poll and question
 * screens.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction

interface InteractionHost {
    fun showPollPreview(interaction: Interaction)
    fun showPollStats(interaction: Interaction)

    fun showQuestionPreview(interaction: Interaction)
    fun showQuestionEnd(interaction: Interaction)
}
