package com.velsalin.camera.comment

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches [rootView]'s visible height and tells its listeners when the soft keyboard opens (the
 * visible part shrinks by more than a quarter of the view) and when it closes again.
 */
class KeyboardWatcher(private val rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = mutableListOf<SoftKeyboardStateListener>()
    private var keyboardOpened = false

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
        val heightDiff = rootView.rootView.height - visible.height()
        if (!keyboardOpened && heightDiff > rootView.rootView.height / 4) {
            keyboardOpened = true
            listeners.toList().forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (keyboardOpened && heightDiff <= rootView.rootView.height / 4) {
            keyboardOpened = false
            listeners.toList().forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners += listener
    }

    fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners -= listener
        if (listeners.isEmpty()) rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
