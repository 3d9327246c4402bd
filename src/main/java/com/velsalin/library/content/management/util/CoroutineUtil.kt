package com.velsalin.library.content.management.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Collects this flow while [owner] is at least [state]; collection stops below it and starts
 * again when the state is reached.
 */
fun <T> Flow<T>.launchCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend (t: T) -> Unit
): Job = owner.lifecycleScope.launch {
    owner.repeatOnLifecycle(state) { this@launchCollect.collect { block(it) } }
}

/**
 * Runs [block] each time the lifecycle reaches [state], cancelling it when the lifecycle drops
 * below.
 */
fun LifecycleOwner.launchRepeat(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(context, start) {
    lifecycle.repeatOnLifecycle(state, block)
}
