/*
 * Kotlin extension helpers for Android views: gates that drop calls arriving too soon after an
 * earlier one, image loading that turns string URIs and -1 resource sentinels into the nullable
 * arguments the imageloader functions take, visibility and compound-drawable setters, and
 * RecyclerView helpers that report the centred item once scrolling stops and attach
 * OnItemTouchHelper listeners. Each gate keeps its last-call time in its own closure or listener
 * field, so no state is shared between the functions or listeners they return.
 */
@file:JvmName("WidgetsKt")

package com.velsalin.camera.baseui.livestream.views

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.imageloader.load as loadImage
import com.velsalin.camera.baseui.livestream.imageloader.loadCircle
import java.util.concurrent.atomic.AtomicLong

// Calls through only when at least `interval` ms passed since the previous call
fun <T> debounce(interval: Long = 600L, callback: (T) -> Unit): (T) -> Unit {
    // Starting at -interval lets the first call pass, since elapsedRealtime is never negative.
    val last = AtomicLong(-interval)
    return {
        // Every call, dropped or not, moves the stamp, so calls kept closer together than interval
        // stay dropped; with 600 ms, calls at 1000, 1400 and 2100 give pass, drop (400), pass
        // (700).
        val latency = last.getAndSet(SystemClock.elapsedRealtime())
        if (last.get() - latency >= interval) {
            callback.invoke(it)
        }
    }
}

/**
 * NONE skips locking, so the initializer may run more than once if the value is first read from
 * several threads.
 */
fun <T> quickLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Null, empty or whitespace-only strings become Uri.EMPTY instead of being parsed.
 */
private fun String?.toUri() = if (isNullOrBlank()) Uri.EMPTY else Uri.parse(this)

@Suppress("DEPRECATION")
fun ImageView.load(uri: String?, placeholder: Int = -1, error: Int = -1) =
    load(uri.toUri(), placeholder, error)

/**
 * -1 means no resource and becomes null; loadImage takes the error resource before the
 * placeholder.
 */
fun ImageView.load(uri: Uri, placeholder: Int = -1, error: Int = -1) =
    loadImage(uri, if (error == -1) null else error, if (placeholder == -1) null else placeholder)

fun ImageView.loadAsOval(uri: String?, placeholder: Int = -1, error: Int = -1) =
    loadAsOval(uri.toUri(), placeholder, error)

/**
 * Resource ids are resolved to Drawables here, as loadCircle takes drawables rather than ids.
 */
fun ImageView.loadAsOval(uri: Uri, placeholder: Int = -1, error: Int = -1) =
    loadCircle(uri, if (error == -1) null else resources?.getDrawable(error, null), if (placeholder == -1) null else resources?.getDrawable(placeholder, null))

/**
 * Pass View.INVISIBLE to keep the view's layout space while hidden.
 */
fun View.setVisible(visible: Boolean, invisibleValue: Int = View.GONE) {
    this.visibility = if (visible) View.VISIBLE else invisibleValue
}

fun TextView.clearCompoundDrawablesRelative() {
    setCompoundDrawablesRelative(null, null, null, null)
}

fun TextView.setDrawableStart(@DrawableRes id: Int) = setDrawableStart(ContextCompat.getDrawable(context, id))

fun TextView.setDrawableStart(start: Drawable?) {
    // The array holds start, top, end and bottom; only slot 0 is replaced, and the
    // intrinsic-bounds setter sizes the new drawable.
    val (drawableStart, top, end, bottom) = compoundDrawablesRelative.apply {
        this[0] = start
    }
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, top, end, bottom)
}

fun View.doOnClick(interval: Long = 500, action: () -> Unit): View.OnClickListener {
    val listener = object : View.OnClickListener {
        private var time = -1L
        override fun onClick(view: View) {
            // The time only advances on accepted clicks, so with 500 ms, clicks at t, t+300 and
            // t+600 give pass, drop, pass, whereas debounceClick would drop t+600.
            val now = System.currentTimeMillis()
            if (now - time >= interval) {
                time = now
                action()
            }
        }
    }
    setOnClickListener(listener)
    return listener
}

fun View.debounceClick(interval: Long = 500, action: (view: View) -> Unit): View.OnClickListener {
    // Unlike doOnClick, this stamp moves on every click, so steady tapping faster than interval
    // keeps being ignored.
    var clickTime = -interval
    val listener = View.OnClickListener {
        val last = clickTime
        clickTime = SystemClock.elapsedRealtime()
        if (clickTime - last >= interval) {
            action(it)
        }
    }
    setOnClickListener(listener)
    return listener
}

@Suppress("OVERRIDE_BY_INLINE")
inline fun TimeDownView.doOnLastTimeFinish(crossinline action: (id: Int) -> Unit): TimeDownView.DownTimeWatcher {
    // Only onLastTimeFinish is forwarded; the other callbacks do nothing.
    val listener = object : TimeDownView.DownTimeWatcher {
        override fun onTime(restTime: Int) {
            /* no-op */
        }

        override fun onLastTime(restTime: Int) {
            /* no-op */
        }

        override fun onLastTimeFinish(id: Int) {
            action(id)
        }
    }
    setOnTimeDownListener(listener)
    return listener
}

fun RecyclerView.findCenterItemPosition(): Int {
    // Layout managers other than LinearLayoutManager, and empty lists, yield NO_POSITION.
    val layoutManager = this.layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
    if (layoutManager.itemCount <= 0) return RecyclerView.NO_POSITION
    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
    if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) return RecyclerView.NO_POSITION
    // Midpoint of the visible range, rounded down: first 3 and last 6 give 4.
    return (firstVisibleItemPosition + lastVisibleItemPosition) / 2
}

inline fun RecyclerView.onCenterItemChanged(crossinline onChanged: (position: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        // Starting at NO_POSITION makes the first valid idle position count as a change.
        private var centerItem = RecyclerView.NO_POSITION

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Checking only when idle skips positions passed during a fling and reports each new
            // centre once.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val position = recyclerView.findCenterItemPosition()
                if (position != RecyclerView.NO_POSITION && position != centerItem) {
                    centerItem = position
                    onChanged(centerItem)
                }
            }
        }

    })
}

@Deprecated(
    message = "This method doesn't return the listener instance, making it impossible to remove. Use addOnItemClick() instead",
    replaceWith = ReplaceWith("addOnItemClick(callback)")
)
fun RecyclerView.onItemClick(callback: (Int) -> Unit) {
    addOnItemTouchListener(OnItemTouchHelper(onItemClick = callback))
}

@Deprecated(
    message = "This method doesn't return the listener instance, making it impossible to remove. Use addOnItemLongClick() instead",
    replaceWith = ReplaceWith("addOnItemLongClick(callback)")
)
fun RecyclerView.onItemLongClick(callback: (Int) -> Unit) {
    addOnItemTouchListener(OnItemTouchHelper(null, callback))
}

/**
 * The returned listener can be given to removeOnItemTouchListener.
 */
fun RecyclerView.addOnItemClick(callback: (Int) -> Unit): RecyclerView.OnItemTouchListener {
    val listener = OnItemTouchHelper(onItemClick = callback)
    addOnItemTouchListener(listener)
    return listener
}

fun RecyclerView.addOnItemLongClick(callback: (Int) -> Unit): RecyclerView.OnItemTouchListener {
    val listener = OnItemTouchHelper(onItemLongClick = callback)
    addOnItemTouchListener(listener)
    return listener
}
