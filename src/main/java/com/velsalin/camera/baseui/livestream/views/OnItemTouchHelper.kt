/*
 * Turns taps and long presses on a RecyclerView into adapter positions passed to optional
 * callbacks. Each intercepted event is fed to a lazily built GestureDetector, and the gesture is
 * never claimed, so children and scrolling still receive it. The RecyclerView is captured on the
 * first intercepted event, and that must happen before the detector is built from its context.
 */
package com.velsalin.camera.baseui.livestream.views

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class OnItemTouchHelper(internal var onItemClick: ((Int) -> Unit)? = null, internal var onItemLongClick: ((Int) -> Unit)? = null) :
    RecyclerView.SimpleOnItemTouchListener() {

    private lateinit var mRecyclerView: RecyclerView

    /**
     * First read only after setupRecyclerView has stored the RecyclerView; NONE skips locking
     * because touch events arrive on the UI thread.
     */
    private val mDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        val context = mRecyclerView.context
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                onItemLongClick?.let {
                    val position = findPosition(e)
                    if (position != RecyclerView.NO_POSITION) {
                        it(position)
                    }
                }
            }

            // Returns true only when a click callback exists and the tap lands on a child with a
            // valid adapter position.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onItemClick?.let {
                    val position = findPosition(e)
                    if (position != RecyclerView.NO_POSITION) {
                        it(position)
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        setupRecyclerView(rv)
        mDetector.onTouchEvent(e)
        // Always false, so this listener only observes and never takes the gesture from children.
        return false
    }

    private fun setupRecyclerView(rv: RecyclerView) {
        if (!::mRecyclerView.isInitialized) {
            mRecyclerView = rv
        } else {
            // Throws IllegalStateException if the same instance is reused on a second
            // RecyclerView.
            check(mRecyclerView == rv) {
                "This instance has been attached to " + this.mRecyclerView
            }
        }
    }

    internal fun findPosition(e: MotionEvent): Int {
        // A tap on empty space has no child under it and yields NO_POSITION, which both gesture
        // handlers skip.
        val view = mRecyclerView.findChildViewUnder(e.x, e.y) ?: return RecyclerView.NO_POSITION
        return mRecyclerView.getChildAdapterPosition(view)
    }
}
