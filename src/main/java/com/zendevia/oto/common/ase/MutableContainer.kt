/*
 * Adds event dispatch and functional state updates to a UIContainer.
 */
package com.zendevia.oto.common.ase

interface MutableContainer<S : UIState, E : UIEvent> : UIContainer<S, E> {
    fun dispatchEvent(event: E)

    fun updateState(update: (S) -> S)
}
