/*
 * Exposes a screen's state as a StateFlow and its one-off events as a Flow.
 */
package com.zendevia.oto.common.ase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface UIContainer<S : UIState, E : UIEvent> {
    val stateFlow: StateFlow<S>
    val eventFlow: Flow<E>
}
