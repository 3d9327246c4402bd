package com.velsalin.camera.baseui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update as updateValue

/**
 * Collects parts of a state flow while owner is at least in state; each part only when it changes.
 */
fun <S> Flow<S>.collectState(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: StateCollector<S>.() -> Unit,
) = StateCollector(this, owner, state).collector()

/**
 * Collects events by type while owner is at least in state; every emission is delivered.
 */
fun <E : Any> Flow<E>.collectEvent(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: EventCollector<E>.() -> Unit,
) = EventCollector(this, owner, state).collector()

class StateCollector<S>(
    private val flow: Flow<S>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {
    fun <A> collectPartial(prop: KProperty1<S, A>, block: suspend (A) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                flow.map { prop.get(it) }.distinctUntilChanged().collect(block)
            }
        }

    @JvmName("collectPartialOf")
    infix fun <A> KProperty1<S, A>.collectPartial(block: suspend (A) -> Unit): Job =
        collectPartial(this, block)
}

class EventCollector<E : Any>(
    private val flow: Flow<E>,
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
) {
    @Suppress("UNCHECKED_CAST")
    fun <A : E> collectParticular(clazz: KClass<A>, block: suspend (A) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                flow.filter { clazz.isInstance(it) }.collect { block(it as A) }
            }
        }

    inline fun <reified A : E> collectParticular(noinline block: suspend (A) -> Unit): Job =
        collectParticular(A::class, block)
}

/**
 * Emits value from a new coroutine in scope, so the caller does not wait for the collectors.
 */
fun <T> MutableSharedFlow<T>.emitIn(value: T, scope: CoroutineScope): Job =
    scope.launch { emit(value) }

/**
 * Atomically replaces the state with block applied to it as receiver.
 */
fun <S> MutableStateFlow<S>.update(block: S.() -> S) = updateValue { it.block() }
