/*
 * Turns raw gesture-detector events into optional tap, long-press and four-way swipe callbacks
 * held in settable fields. onDown claims the touch stream only when some callback is set, so the
 * detector keeps delivering later events. onFling picks the dominant axis and then dispatches
 * through private helpers that report whether a callback actually ran.
 */
package com.zendevia.oto.commonui

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

internal class GestureListener : GestureDetector.SimpleOnGestureListener() {

    var onClick: (() -> Unit)? = null

    var onLongClick: (() -> Unit)? = null

    var onSwipeUp: (() -> Unit)? = null

    var onSwipeDown: (() -> Unit)? = null

    var onSwipeLeft: (() -> Unit)? = null

    var onSwipeRight: (() -> Unit)? = null

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        var result = false
        // A null start event makes the distance run from the origin: with e1 null and e2.y = 200,
        // diffY is 200.
        val diffY = e2.y.minus(e1?.y ?: 0f)
        val diffX = e2.x.minus(e1?.x ?: 0f)
        // Both branches need strict dominance, so a fling with equal horizontal and vertical
        // distance fires nothing.
        if (abs(diffY) > abs(diffX)) {
            // Example: diffY = -100 and velocityY = -500 pass both limits, and because diffY is
            // negative it becomes a swipe up.
            if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // False when that direction's callback is unset, so the fling counts as not
                // consumed.
                result = if (diffY > 0) onSwipeDown() else onSwipeUp()
            }
        } else if (abs(diffX) > abs(diffY) && abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            result = if (diffX > 0) onSwipeRight() else onSwipeLeft()
        }
        return result
    }

    // Only consume the gesture stream when some callback is set.
    override fun onDown(e: MotionEvent): Boolean {
        return onClick != null || onLongClick != null || onSwipeDown != null ||
                onSwipeUp != null || onSwipeRight != null || onSwipeLeft != null
    }

    /**
     * Fires only once a double tap is ruled out, and consumes the tap only when onClick is set.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        var result = false
        if (onClick != null) {
            onClick?.invoke()
            result = true
        }
        return result
    }

    override fun onLongPress(e: MotionEvent) {
        onLongClick?.invoke()
    }

    private fun onSwipeUp(): Boolean {
        var result = false
        if (onSwipeUp != null) {
            onSwipeUp?.invoke()
            result = true
        }
        return result
    }

    private fun onSwipeDown(): Boolean {
        var result = false
        if (onSwipeDown != null) {
            onSwipeDown?.invoke()
            result = true
        }
        return result
    }

    private fun onSwipeLeft(): Boolean {
        var result = false
        if (onSwipeLeft != null) {
            onSwipeLeft?.invoke()
            result = true
        }
        return result
    }

    private fun onSwipeRight(): Boolean {
        var result = false
        if (onSwipeRight != null) {
            onSwipeRight?.invoke()
            result = true
        }
        return result
    }

    private companion object {
        /**
         * In pixels, matching MotionEvent coordinates; the velocity limit is in pixels per second.
         */
        private const val SWIPE_THRESHOLD = 60
        private const val SWIPE_VELOCITY_THRESHOLD = 80
    }
}
