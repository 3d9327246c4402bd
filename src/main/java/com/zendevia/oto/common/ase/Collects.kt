/*
 * Wraps a flow in a state or event collector bound to a lifecycle owner and state, STARTED by
 * default, then runs the caller's setup block on it.
 */
package com.zendevia.oto.common.ase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

fun <S : UIState> Flow<S>.collectState(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: StateCollector<S>.() -> Unit,
) {
    // Equal consecutive states are dropped here.
    collector.invoke(StateCollector(distinctUntilChanged(), owner, state))
}

fun <E : UIEvent> Flow<E>.collectEvent(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: EventCollector<E>.() -> Unit,
) {
    // Events are not deduplicated, so repeated equal events each reach the collector.
    collector.invoke(EventCollector(this, owner, state))
}
