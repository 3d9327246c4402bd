/*
 * Backs the container with a state flow for the current state and a shared flow for events,
 * exposing only read-only views of both.
 */
package com.zendevia.oto.common.ase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RealMutableContainer<S : UIState, E : UIEvent>(
    private val scope: CoroutineScope,
    initState: S,
) : MutableContainer<S, E> {

    private val _stateFlow = MutableStateFlow(initState)
    /**
     * With no replay or buffer, events emitted while nothing collects are dropped.
     */
    private val _eventFlow = MutableSharedFlow<E>()

    override val stateFlow: StateFlow<S> = _stateFlow.asStateFlow()
    override val eventFlow: Flow<E> = _eventFlow.asSharedFlow()

    override fun updateState(update: (S) -> S) {
        // update retries the function if the state changes concurrently.
        _stateFlow.update(update)
    }

    override fun dispatchEvent(event: E) {
        scope.launch {
            _eventFlow.emit(event)
        }
    }
}
