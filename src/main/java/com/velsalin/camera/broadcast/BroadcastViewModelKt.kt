package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.IBroadcastClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlin.reflect.KProperty1

internal const val TAG = "LS-BroadcastViewModel"

/**
 * The defaults never suspend emit: one buffered slot, and the oldest value is dropped on overflow.
 */
internal fun <T> mutableDropOldestSharedFlow(replay: Int = 0, extraBufferCapacity: Int = 1, onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST) =
    MutableSharedFlow<T>(replay, extraBufferCapacity, onBufferOverflow)

/**
 * lastValue is shared by every collection of the returned flow and is not reset per collector.
 */
internal fun <T, A> Flow<T>.onPropertyChanged(proper: KProperty1<T, A>, block: (A) -> Unit): Flow<T> {
    // fresh sentinel so the first emitted value always counts as a change
    var lastValue: Any? = Any()
    return onEach {
        val newValue = proper.get(it)
        if (lastValue != newValue) {
            lastValue = newValue
            block.invoke(newValue)
        }
    }
}

// Once startCounting matches, counts items matching needCount; the first item matching needReset
// reports the count to block and stops counting until startCounting matches again.
internal fun <T> Flow<T>.countUntil(startCounting: (T) -> Boolean, needCount: (T) -> Boolean, needReset: (T) -> Boolean, block: (Int) -> Unit): Flow<T> {
    var counting = false
    var count = 0
    return onEach {
        if (!counting && startCounting(it)) {
            counting = true
        }
        // The item that starts counting is itself counted if needCount matches it.
        if (counting) {
            if (needCount(it)) {
                count++
            } else if (needReset(it)) {
                block(count)
                count = 0
                counting = false
            }
        }
    }
}

/**
 * Pipes the client's stats into [vm]'s stats flow until the client's stats end.
 */
internal suspend fun IBroadcastClient.collectStats(vm: BroadcastViewModel) {
    stats.collect { BroadcastStatsEmitter(vm)(it) }
}

/**
 * Follows a basic client's network health and broadcast quality until its stats end.
 */
internal suspend fun IBroadcastClient.collectBasicStats() {
    LaunchStatsMonitor(this).run()
}
