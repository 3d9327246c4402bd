/*
 * Wraps the Activity Result API in a suspend call. register binds the contract to a caller once,
 * with onResult as its callback. Without that, launch asks ResultHelper for a helper activity and
 * registers the contract there for a single request. Both paths end in performLaunch, which parks
 * the coroutine in pending until onResult resumes it. Failures other than cancellation go to
 * transformException.
 */
package com.velsalin.library.camera.util.internal

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.velsalin.library.camera.framework.CameraFrameInitializer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Launches [contract] with [input] and suspends until its output arrives; [transform] turns the
 * output into what launch() returns. Registered with a fragment or activity, it launches from
 * there; otherwise launch() goes through ResultHelperActivity, started from the application
 * context.
 */
open class ResultLauncher<I, O, R>(
    private val contract: ActivityResultContract<I, O>,
    private val input: I,
    private val transform: (O) -> R
) {
    private var launcher: ActivityResultLauncher<I>? = null
    private var provide: () -> Context? = { null }
    private var pending: CancellableContinuation<O>? = null

    /**
     * Must run before the caller is created, as registerForActivityResult requires.
     */
    internal fun register(caller: ActivityResultCaller, provide: () -> Context?): ResultLauncher<I, O, R> {
        launcher = caller.registerForActivityResult(contract, ::onResult)
        this.provide = provide
        return this
    }

    suspend fun launch(): R = try {
        val launcher = launcher
        if (launcher != null) {
            launch(input, launcher, provide)
        } else {
            ResultHelper.launch(CameraFrameInitializer.applicationContext) { activity, requestCode ->
                val helperLauncher =
                    activity.activityResultRegistry.register("result_helper_$requestCode", contract, ::onResult)
                try {
                    // runCatching wraps the result so that a null R, such as no picked media, and
                    // any exception both pass through ResultHelper, whose result type is non-null;
                    // getOrThrow unwraps it.
                    runCatching { launch(input, helperLauncher) { activity } }
                } finally {
                    helperLauncher.unregister()
                }
            }.getOrThrow()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so transformException never turns it into a result.
        throw e
    } catch (t: Throwable) {
        transformException(t)
    }

    protected open suspend fun launch(
        input: I,
        launcher: ActivityResultLauncher<I>,
        provide: () -> Context?
    ): R = performLaunch(input, launcher)

    protected suspend fun performLaunch(input: I, launcher: ActivityResultLauncher<I>): R =
        transform(suspendCancellableCoroutine { continuation ->
            pending = continuation
            // pending is stored before launching, so a result delivered at once still finds it.
            launcher.launch(input)
        })

    protected open fun transformException(throwable: Throwable): R = throw throwable

    private fun onResult(output: O) {
        // Takes pending and clears it before resuming; an output that arrives with no launch
        // waiting is dropped.
        pending?.also { pending = null }?.resume(output)
    }
}
