package com.zendevia.oto.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun <T> Flow<T>.debounce2(timeMillis: Long, responseFirst: Boolean = true): Flow<T> {
    return if (responseFirst) flow {
        // -1 marks that nothing has been seen yet, so the first value is always emitted.
        var time: Long = -1

        collect {
            val lastTime = time
            time = System.currentTimeMillis()

            // Time is updated for every value, including dropped ones, so a value passes only
            // after a gap longer than timeMillis since the previous value. With 300, values at 0,
            // 200, 400 and 800 emit only 0 and 800.
            if (lastTime == -1L || time - lastTime > timeMillis) {
                emit(it)
            }
        }
    } else debounce(timeMillis)
}

fun <T> Flow<T>.launchCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend (T) -> Unit,
): Job = owner.lifecycleScope.launch(context, start) {
    // Collection restarts each time the owner reaches state and is cancelled when it drops below
    // it.
    owner.lifecycle.repeatOnLifecycle(state) { collect(block) }
}

fun <T> Flow<T>.launchCollect(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend (T) -> Unit,
): Job = scope.launch(context, start) { collect(block) }

/**
 * Chunks a [Flow] by a critical time and gives a list of emitted values on that time interval.
 *
 * If the [chunkSize] of emitted items are reached before [internalMillis] the resulting [Flow] will emit
 * before the [internalMillis] time elapses.
 *
 * @param[chunkSize] Specifies the number of items to aggregate and emit as a list.
 * @param[internalMillis] Specifies the maximum amount of time to wait before emitting. This specifies the maximum times between emits from the [Flow].
 * Though it is possible to emit faster if the [chunkSize] amount is reached first.
 */
fun <T> Flow<T>.chunk(chunkSize: Int, internalMillis: Long): Flow<List<T>> = channelFlow {
    require(chunkSize > 0) {
        "chunkSize($chunkSize) must be greater than 0."
    }
    require(internalMillis > 0) {
        "internalMillis($internalMillis) must be greater than 0."
    }

    val buffer: MutableList<T> = ArrayList(chunkSize)
    var nextCriticalTime = System.currentTimeMillis() + internalMillis
    var sendDelayedJob: Job? = null
    val mutex = Mutex()

    suspend fun sendBuffer() = when {
        buffer.isEmpty() -> false
        else -> {
            val tempTime = System.currentTimeMillis()
            when {
                // Keeps the items until the chunk is full or the critical time has passed.
                buffer.size < chunkSize && tempTime < nextCriticalTime -> false
                else -> {
                    // Copy before clearing, since the buffer is reused for the next chunk.
                    val chunk = buffer.toList()
                    buffer.clear()
                    send(chunk)
                    // The next window counts from the actual send time.
                    nextCriticalTime = tempTime + internalMillis
                    true
                }
            }
        }
    }

    collect {
        // Only one delayed send is pending at a time, and each new item restarts the wait.
        mutex.withLock {
            sendDelayedJob?.cancel()
            buffer.add(it)

            if (sendBuffer().not()) {
                sendDelayedJob = launch {
                    delay(internalMillis)
                    mutex.withLock { sendBuffer() }
                }
            }
        }
    }
}

/**
 * Emits only when the selected property changes.
 */
fun <T, A> StateFlow<T>.partial(prop1: KProperty1<T, A>): Flow<A> = map { prop1.get(it) }.distinctUntilChanged()

fun <T: Any> T.asSingleFlow() = flowOf(this)
