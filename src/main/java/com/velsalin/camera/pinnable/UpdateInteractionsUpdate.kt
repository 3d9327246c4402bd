/*
 * Reducer that swaps in the given interactions list as a whole, keeping every other state field as
 * it was.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Interaction

private class UpdateInteractionsUpdate(private val interactions: List<Interaction>) :
    (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State =
        state.copy(interactions = interactions)
}
