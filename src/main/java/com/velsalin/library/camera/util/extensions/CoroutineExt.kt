package com.velsalin.library.camera.util.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withStateAtLeast
import com.velsalin.library.camera.util.PoolUtil
import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.channelFlow

//协程scope
private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

//emit flows
/*******************************************************/
fun <T> ConsumableSharedFlow(canReplay: Boolean = false) =
    MutableSharedFlow<T>(if (canReplay) 1 else 0, 1, BufferOverflow.DROP_OLDEST)

fun <T> MutableSharedFlow<T>.emitNew(value: T) {
    // Equal repeats are skipped only with canReplay; with no replay the cache is empty and every
    // value is emitted.
    if (this.replayCache.lastOrNull() != value) {
        tryEmit(value)
    }
}

/**
 * Collects this flow in the fragment's view lifecycle scope while the fragment is at least STARTED.
 */
fun <T> SharedFlow<T>.collectUI(fragment: Fragment, action: suspend (t: T) -> Unit) {
    fragment.launchUI {
        this@collectUI.collect {
            action.invoke(it)
        }
    }
}

// EXCEPTION HANDLER: uncaught exceptions are swallowed
private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
}

fun launchMain(block: suspend CoroutineScope.() -> Unit): Job {
    // SupervisorJob keeps the shared scope alive after one job fails; the handler swallows the
    // exception.
    return mainScope.launch(exceptionHandler) {
        block.invoke(this)
    }
}

fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
    return ioScope.launch(exceptionHandler) {
        block.invoke(this)
    }
}

fun Fragment.launchUI(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Throws if the fragment has no view yet, so call this only between onCreateView and
    // onDestroyView.
    val owner = viewLifecycleOwner
    return owner.lifecycleScope.launch(exceptionHandler) {
        // Launched in the view lifecycle scope so it is cancelled when the view is destroyed; the
        // block restarts each time the fragment reaches lifecycleState and is cancelled when it
        // drops below.
        this@launchUI.repeatOnLifecycle(lifecycleState) { block.invoke(this) }
    }
}

fun Uri.persistUriPermission(context: Context) {
    try {
        context.contentResolver.takePersistableUriPermission(
            this,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    } catch (throwable: Throwable) {
        // A Uri without a persistable grant is only logged.
        Log.e("persistUriPermission", "persistUriPermission: ${throwable.message}")
    }
}

/******
 * Extension method for {@link androidx.lifecycle.ViewModel}  s
 * 简化Viewmodel使用的协程相关api
 */
fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(exceptionHandler) { block.invoke(this) }

fun <T> Flow<T>.launchCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend (t: T) -> Unit
) = owner.lifecycleScope.launch(context, start)
{
    owner.repeatOnLifecycle(state) { this@launchCollect.collect { block(it) } }
}


fun <T> Flow<T>.chunked(maxSize: Int, checkIntervalMillis: Long = 0): Flow<List<T>> {
    return channelFlow {
        // Capacity maxSize makes the upstream collector suspend while the consumer is behind. Each
        // collection gets its own buffer.
        val buffer = Channel<T>(maxSize)
        coroutineScope {
            launch {
                this@chunked.collect {
                    buffer.send(it)
                }
                buffer.close()
            }

            launch {
                while (!buffer.isClosedForReceive) {
                    val list = buffer.getChunk(maxSize)
                    // The collector gets a copy, as the list goes back to the pool after the delay.
                    // An empty list means the upstream ended.
                    if (list.isNotEmpty()) send(list.toList())
                    delay(checkIntervalMillis)
                    PoolUtil.releaseList(list)
                }
            }
        }
    }
}

private suspend fun <T> Channel<T>.getChunk(maxChunkSize: Int): LinkedList<T> {
    val list = PoolUtil.acquireList<T>()
    // Suspends for the first element, so a chunk is empty only once the upstream has ended.
    list.add(receiveCatching().getOrElse { return list })

    while (list.size < maxChunkSize) {
        // Drains without suspending; e.g. maxSize 3 with 5 queued gives 3, then 2.
        list.add(tryReceive().getOrNull() ?: break)
    }

    return list
}

/**
 * 等效于
 *      lifecycleScope.launchWhenStarted {
 *          //your code here
 *      }
 */
fun <R> LifecycleOwner.launchAtLeast(state: Lifecycle.State, block: () -> R): Job {
    return lifecycleScope.launch {
        // Runs block once, when state is reached; the job then ends.
        this@launchAtLeast.lifecycle.withStateAtLeast(state) {
            block()
        }
    }
}

/**
 * Suspends until the lifecycle is at least [state]; fails if it is destroyed first.
 */
suspend fun Lifecycle.awaitState(state: Lifecycle.State) = withStateAtLeast(state) {}

/**
 * 等效于
 *      lifecycleScope.launch(context, start) {
 *          lifecycle.repeatOnLifecycle(state) {
 *              //your code here
 *          }
 *      }
 */
fun LifecycleOwner.launchRepeat(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return lifecycleScope.launch(context, start) {
        this@launchRepeat.lifecycle.repeatOnLifecycle(state, block)
    }
}
