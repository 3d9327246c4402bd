/*
 * Routes every touch on the view through a gesture detector backed by the listener, replacing any
 * earlier touch listener.
 */
@file:JvmName("GestureListenerKt")

package com.zendevia.oto.commonui

import android.view.View
import androidx.core.view.GestureDetectorCompat

internal fun View.setGestureListener(listener: GestureListener) {
    val gestureDetector = GestureDetectorCompat(context, listener)
    setOnTouchListener { _, event ->
        gestureDetector.onTouchEvent(event)
    }
}
