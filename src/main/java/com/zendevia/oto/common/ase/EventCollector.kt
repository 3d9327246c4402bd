/*
 * Runs collectors of an event flow in the owner's lifecycle scope; each returned Job re-collects
 * whenever the owner reaches the given state and stops when it falls below.
 */
package com.zendevia.oto.common.ase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class EventCollector<E : UIEvent>(
    val flow: Flow<E>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {
    fun <A : UIEvent> collectParticular(clazz: KClass<A>, block: suspend (A) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                // Events not of the requested class are dropped, so the unchecked cast below only
                // sees instances of A.
                flow.filter { clazz.isInstance(it) }
                    .collect { block(it as A) }
            }
        }

    /**
     * Reified form takes the class from the type argument.
     */
    inline fun <reified A : UIEvent> collectParticular(noinline block: suspend (A) -> Unit): Job =
        collectParticular(A::class, block)

    fun collectAll(block: suspend (E) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                flow.collect(block)
            }
        }
}
