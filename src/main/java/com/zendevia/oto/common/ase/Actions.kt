/*
 * Turns Android view, back-press, lifecycle and RecyclerView callbacks into cold Flows built with
 * callbackFlow. Each extension registers its listener when the flow is collected and hands the
 * caller's block a ProducerScope, so the block decides what, if anything, to send. Each extension
 * unregisters its listener in awaitClose when collection ends. Every collector installs its own
 * listener, and the setter-style ones replace any listener already on the view.
 */
package com.zendevia.oto.common.ase

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.common.util.setOnItemClickListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.sample

fun <A> View.doOnClick(block: ProducerScope<A>.() -> Unit): Flow<A> = callbackFlow {
    setOnClickListener { block(this) }
    // awaitClose suspends the producer until the collector cancels; clearing the listener then
    // drops the reference to this producer scope.
    awaitClose { setOnClickListener(null) }
}

fun <A> CompoundButton.doOnCheckedChange(
    block: ProducerScope<A>.(isChecked: Boolean) -> Unit
): Flow<A> {
    return callbackFlow {
        setOnCheckedChangeListener { _, isChecked ->
            block(isChecked)
        }
        awaitClose { setOnCheckedChangeListener(null) }
    }
}

fun <A> TextView.afterTextChanged(
    debounceTimeoutMillis: Long = 500L,
    block: ProducerScope<A>.(editable: Editable) -> Unit
): Flow<A> {
    return callbackFlow {

        val handler = Handler(Looper.getMainLooper())

        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Debounce: only the last edit within the timeout reaches the block
            override fun afterTextChanged(editable: Editable) {
                // Clears every pending post on this handler, so each edit restarts the timer. With
                // the 500 ms default, edits at 0, 300 and 600 ms run the block once, near 1100 ms,
                // with the latest text.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ block(editable) }, debounceTimeoutMillis)
            }
        }

        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }
}

fun <A> TextView.onTextChanged(
    periodMillis: Long = 1000L,
    block: ProducerScope<A>.(CharSequence?) -> Unit
): Flow<A> {

    val flow = callbackFlow {

        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change with the raw CharSequence; any throttling happens only
                // through sample below.
                block(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        }

        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }

    // sample emits only the newest value per period, so with the 1000 ms default three values sent
    // within one second yield just the last; zero or negative disables sampling.
    return if (periodMillis > 0) flow.sample(periodMillis) else flow
}

fun <A> Fragment.doOnBackPressed(
    enabled: Boolean = true,
    block: ProducerScope<A>.() -> Unit
): Flow<A> {
    // requireActivity throws when the fragment is not attached, and the callback is registered on
    // the activity rather than the fragment.
    val activity = requireActivity()
    return activity.doOnBackPressed(enabled, block)
}

fun <A> ComponentActivity.doOnBackPressed(
    enabled: Boolean = true,
    block: ProducerScope<A>.() -> Unit
): Flow<A> = callbackFlow {

    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            block()
        }
    }

    // Added without a LifecycleOwner, the callback stays registered until remove() in awaitClose,
    // and while enabled it consumes back presses.
    onBackPressedDispatcher.addCallback(callback)
    awaitClose {
        callback.remove()
    }
}

fun <A> LifecycleOwner.doOnEvent(
    event: Lifecycle.Event,
    block: ProducerScope<A>.() -> Unit
): Flow<A> = callbackFlow {

    // Every lifecycle event arrives here and only ones equal to event reach the block; adding the
    // observer replays events up to the current state, so ON_CREATE fires at once for a started
    // owner.
    val observer = LifecycleEventObserver { _, e ->
        if (event == e) block()
    }

    lifecycle.addObserver(observer)
    awaitClose {
        lifecycle.removeObserver(observer)
    }
}

fun <A> RecyclerView.doOnItemClick(
    onLongClick: ProducerScope<A>.(View, Int) -> Unit = { _, _ -> },
    onClick: ProducerScope<A>.(View, Int) -> Unit = { _, _ -> },
): Flow<A> = callbackFlow {

    // The helper's returned listener is what awaitClose later passes to removeOnItemTouchListener;
    // both default handlers ignore their events.
    val listener = setOnItemClickListener(
        { view, position -> onLongClick(view, position) },
        { view, position -> onClick(view, position) }
    )

    awaitClose { removeOnItemTouchListener(listener) }
}
