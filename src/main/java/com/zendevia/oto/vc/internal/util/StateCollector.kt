/*
 * Collects a flow on the owner's lifecycle scope only while the owner is at least in the given
 * state: repeatOnLifecycle cancels the collection when the lifecycle falls below that state and
 * starts a fresh one when it comes back, so each return re-collects the flow.
 */
package com.zendevia.oto.vc.internal.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty1

class StateCollector<S>(
    flow: Flow<S>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {

    internal val flow = flow

    /** Runs [collector] with each new value of one field of the state, while owner is at least in state. */
    fun <A> collectPartial(selector: KProperty1<S, A>, collector: suspend (A) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                // Equality of the selected field decides what passes: within one run, a new state
                // whose field equals the last one never reaches collector.
                flow.map { selector.get(it) }.distinctUntilChanged().collect(collector)
            }
        }

    /**
     * Every emitted state reaches block, equal ones included; cancelling the returned Job ends the
     * whole repeat loop.
     */
    fun collectAll(block: suspend (S) -> Unit): Job = owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state) {
            flow.collect(block)
        }
    }
}
