/*
 * Turns touches on a RecyclerView's children into click and long-click callbacks that get the
 * child view and its adapter position. Used as an item touch listener, it feeds each intercepted
 * event to a gesture detector. The detector's confirmed-tap and long-press callbacks look up the
 * child under the touch point. Both callbacks do nothing unless supplied.
 */
package com.zendevia.oto.common.util

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerItemClickHelper(
    private val recyclerView: RecyclerView,
    private val onClick: (view: View, position: Int) -> Unit = { _, _ -> },
    private val onLongClick: (view: View, position: Int) -> Unit = { _, _ -> }
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(
            recyclerView.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Fires only once a double tap is ruled out, so the click comes a little after the
                // finger lifts.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return performAction(e, onClick)
                }

                override fun onLongPress(e: MotionEvent) {
                    performAction(e, onLongClick)
                }
            }
        )

    // A true result claims the rest of the gesture for this listener, whose onTouchEvent ignores
    // it.
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // no-op
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // no-op
    }

    private fun performAction(e: MotionEvent, action: (View, Int) -> Unit): Boolean {
        // Touches on empty space between or below items find no child and run no action.
        val childView: View = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
        val position: Int = recyclerView.getChildAdapterPosition(childView)
        // NO_POSITION comes back for a child whose adapter position is unknown, such as one being
        // removed, so no callback runs for it.
        if (position != RecyclerView.NO_POSITION) {
            action.invoke(childView, position)
            return true
        }
        return false
    }
}
