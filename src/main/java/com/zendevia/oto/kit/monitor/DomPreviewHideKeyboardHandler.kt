/*
 * Handles HideKeyboard events by hiding the keyboard for the fragment's search text field.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.util.hideKeyboard

internal class DomPreviewHideKeyboardHandler(
    private val fragment: DomPreviewFragment,
) : suspend (IDom.Event.HideKeyboard) -> Unit {

    override suspend fun invoke(event: IDom.Event.HideKeyboard) {
        // When the fragment has no activity, the safe call skips the keyboard call.
        fragment.activity?.hideKeyboard(fragment.binding.searchEditText)
    }
}
