package com.velsalin.library.camera.util.internal

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the requests that ResultHelperActivity runs, by request code.
 */
internal object ResultHelper {
    private val nextRequestCode = AtomicInteger(1)
    private val requests = ConcurrentHashMap<Int, ActionAndReceiver<*>>()

    /**
     * Starts ResultHelperActivity from [context] and suspends until [action], run there with the
     * activity and a new request code, gives its result (or one arrives through deliver).
     */
    suspend fun <T : Any> launch(context: Context, action: suspend (ComponentActivity, Int) -> T?): T =
        suspendCancellableCoroutine { continuation ->
            val requestCode = nextRequestCode.getAndIncrement()
            requests[requestCode] = ActionAndReceiver(action) { result: T ->
                if (requests.remove(requestCode) != null) continuation.resume(result)
            }
            continuation.invokeOnCancellation { requests.remove(requestCode) }
            ResultHelperActivity.launch(context, requestCode)
        }

    fun containsRequestCode(requestCode: Int): Boolean = requests.containsKey(requestCode)

    /**
     * True when the request is done (or gone) and the activity may finish.
     */
    suspend fun performAction(activity: ComponentActivity, requestCode: Int): Boolean =
        requests[requestCode]?.performAction(activity, requestCode) ?: true

    fun deliver(requestCode: Int, result: ActivityResult) {
        requests[requestCode]?.deliver(result)
    }
}
