/*
 * Reducer that copies state with multiHighlightEnabled set to the given flag, leaving every other
 * field unchanged.
 */
package com.velsalin.camera.pinnable

private class MultiHighlightUpdate(private val enableMultiHighlight: Boolean) :
    (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State =
        state.copy(multiHighlightEnabled = enableMultiHighlight)
}
