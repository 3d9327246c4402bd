/*
 * Collects a flow inside the owner's lifecycleScope, starting anew each time the owner reaches
 * state and cancelling when it drops below, either the whole state or one mapped field.
 */
package com.zendevia.oto.common.ase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.reflect.KProperty1
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class StateCollector<S>(
    val flow: Flow<S>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {
    /**
     * Runs [block] with each new value of one field of the state, while owner is at least in state.
     */
    fun <A> collectPartial(prop: KProperty1<S, A>, block: suspend (A) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                // Equal consecutive field values are skipped, so fields 1, 1, 2 call block with 1
                // then 2; each restart collects flow afresh, so block can see a repeat then.
                flow.map { prop.get(it) }.distinctUntilChanged().collect(block)
            }
        }

    fun collectAll(block: suspend (S) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                flow.collect(block)
            }
        }
}
