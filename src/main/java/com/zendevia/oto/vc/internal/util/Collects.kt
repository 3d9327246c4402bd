/*
 * Wraps a Flow in a collector object bound to a lifecycle owner and a minimum lifecycle state,
 * then runs the caller's builder block on it, so collection calls are declared inside that block.
 */
package com.zendevia.oto.vc.internal.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

fun <S> Flow<S>.collectState(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: StateCollector<S>.() -> Unit,
) {
    // Consecutive equal states are dropped here, while collectEvent passes its flow unchanged so
    // repeated identical events still arrive.
    val stateCollector = StateCollector(this.distinctUntilChanged(), owner, state)
    stateCollector.collector()
}

fun <E : Any> Flow<E>.collectEvent(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: EventCollector<E>.() -> Unit,
) {
    val eventCollector = EventCollector(this, owner, state)
    eventCollector.collector()
}
