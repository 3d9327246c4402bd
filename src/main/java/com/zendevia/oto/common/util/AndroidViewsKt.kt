/*
 * Extension helpers for Android views that find a lifecycle owner, debounce text changes and
 * clicks, sum horizontal padding and margins, give many views one click listener and set EditText
 * text with the cursor at the end. Both debounce helpers validate through checkDebounce and post
 * onto their own main-looper Handler. Each new event clears that Handler's pending posts, so only
 * the last event within the timeout runs its action.
 */
package com.zendevia.oto.common.util

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

val View.lifecycleOwner: LifecycleOwner?
    get() {
        // Prefers the owner attached to the view tree, falls back to the context when it is itself
        // a LifecycleOwner, and otherwise yields null.
        val lifecycleOwner = findViewTreeLifecycleOwner()
        if (lifecycleOwner != null) {
            return lifecycleOwner
        }

        return context as? LifecycleOwner
    }

/**
 * Add a listener that debounces the callback to avoid being triggered too frequently.
 */
fun TextView.doAfterTextChanged(debounceTimeoutMillis: Long, action: (Editable) -> Unit) {
    checkDebounce(debounceTimeoutMillis)
    val handler = Handler(Looper.getMainLooper())
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Drops the earlier pending post, so typing three characters within the timeout runs
            // action once, debounceTimeoutMillis after the last change.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(
                { action.invoke(editable) },
                debounceTimeoutMillis
            )
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}

/**
 * Set an [View.OnClickListener] to perform debounce operation.
 * @param timeoutMillis The time to wait for the next click before invoking the action, must be greater than 0
 */
fun View.debounceClick(timeoutMillis: Long = 500, action: (View) -> Unit): View.OnClickListener {
    checkDebounce(timeoutMillis)
    val handler = Handler(Looper.getMainLooper())
    val listener = View.OnClickListener { view ->
        handler.removeCallbacksAndMessages(null)
        // Trailing edge: with 500 ms, clicks at 0 and 300 ms run action once, at 800 ms.
        handler.postDelayed(
            { action.invoke(view) },
            timeoutMillis
        )
    }
    setOnClickListener(listener)
    return listener
}

private fun checkDebounce(timeoutMillis: Long) {
    require(timeoutMillis > 0) { "timeoutMillis must be greater than 0" }
}

val View.totalHorizontalPadding: Int
    get() = paddingStart + paddingEnd

/**
 * Each side counts only when layoutParams are MarginLayoutParams and adds 0 otherwise.
 * MarginLayoutParamsCompat resolves start and end for the layout direction.
 */
val View.totalHorizontalMargin: Int
    get() = ((layoutParams as? ViewGroup.MarginLayoutParams)
        ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
        ((layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)

/**
 * Batch set OnClickListener to something that needs to be clicked.
 */
fun batchClick(
    vararg views: View,
    listener: View.OnClickListener
) {
    views.forEach {
        it.setOnClickListener(listener)
    }
}

fun EditText.setTextAndMoveCursorToEnd(text: CharSequence) {
    setText(text)
    if (text.isNotEmpty()) {
        // Puts the cursor after the last character, for example at index 5 for a five-character
        // text.
        setSelection(text.length)
    }
}
