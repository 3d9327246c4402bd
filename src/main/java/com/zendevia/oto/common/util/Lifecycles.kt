package com.zendevia.oto.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches a new coroutine and runs the given block when the Lifecycle controlling this
 * LifecycleOwner is at least at the given state.
 *
 * @param state The minimum state that needs to be required to run [block].
 * @param block The block to run when the lifecycle is at least in [state] state.
 *
 * @return [Job] of the new coroutine.
 */
internal fun <R> LifecycleOwner.launchAtLeast(state: Lifecycle.State, block: () -> R): Job {
    return lifecycleScope.launch {
        // Waits for the state; if the lifecycle is destroyed first, block never runs. Block cannot
        // suspend, and its result is discarded.
        lifecycle.withStateAtLeast(state) {
            block()
        }
    }
}
