/*
 * Turns view clicks and back presses into cold flows via callbackFlow: each collector installs its
 * own listener or callback and removes it when collection ends. The block runs in the producer
 * scope, so it can send values downstream. debounce2 thins such flows.
 */
package com.zendevia.oto.vc.internal.util

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

internal fun <A> View.doOnClick(block: ProducerScope<A>.() -> Unit): Flow<A> {
    return callbackFlow {
        // Setting the listener replaces any earlier click listener on this view.
        setOnClickListener { block() }
        awaitClose { setOnClickListener(null) }
    }
}

internal fun <A> Fragment.doOnBackPressed(
    enabled: Boolean = true,
    block: ProducerScope<A>.() -> Unit
): Flow<A> {
    // requireActivity throws if the fragment is not attached, so collect only while attached.
    val activity = requireActivity()
    return activity.doOnBackPressed(enabled, block)
}

internal fun <A> ComponentActivity.doOnBackPressed(
    enabled: Boolean = true,
    block: ProducerScope<A>.() -> Unit
): Flow<A> {
    return callbackFlow {
        val callback = object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                block()
            }
        }
        onBackPressedDispatcher.addCallback(callback)
        // Removing the callback on close stops it from intercepting back presses after the
        // collector is gone.
        awaitClose { callback.remove() }
    }
}

/**
 * When [responseFirst] is true, emits the first value right away and drops any value
 * arriving within [timeMillis] of the previous one; otherwise uses the regular debounce.
 */
internal fun <T> Flow<T>.debounce2(
    timeMillis: Long,
    responseFirst: Boolean = true
): Flow<T> {
    return if (responseFirst) {
        flow {
            var time = -1L
            collect {
                val tmp = time
                // Time updates even for dropped values. With timeMillis 300 and values at 0, 200
                // and 600 ms, 0 emits, 200 drops, and 600 emits (400 > 300).
                time = System.currentTimeMillis()
                if (tmp == -1L || time - tmp > timeMillis) {
                    emit(it)
                }
            }
        }
    } else {
        debounce(timeMillis)
    }
}
