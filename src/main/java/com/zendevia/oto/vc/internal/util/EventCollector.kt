/*
 * Collects a flow of events inside a lifecycle owner's scope, either every event or only those of
 * one subtype, with collection restarted each time the lifecycle reaches the given state.
 */
package com.zendevia.oto.vc.internal.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class EventCollector<E : Any>(
    flow: Flow<E>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {

    internal val flow = flow

    /**
     * Each call launches its own coroutine and returns its Job; repeatOnLifecycle cancels
     * collection when the lifecycle drops below state and restarts it on return.
     */
    fun <A : E> collectParticular(clazz: KClass<A>, block: suspend (A) -> Unit) = owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state) {
            flow.filter {
                clazz.isInstance(it)
            }.collect {
                // The filter above passes only instances of clazz, so this cast matches the
                // runtime type.
                block.invoke(it as A)
            }
        }
    }

    /**
     * The reified type argument supplies the KClass.
     */
    inline fun <reified A : E> collectParticular(noinline block: suspend (A) -> Unit) =
        collectParticular(A::class, block)

    fun collectAll(block: suspend (E) -> Unit) = owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state) {
            flow.collect { event ->
                block(event)
            }
        }
    }

}
