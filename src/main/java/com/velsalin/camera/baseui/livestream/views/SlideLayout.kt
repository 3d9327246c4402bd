/*
 * Lets the user drag the content left to reveal a side view placed just past the right edge, then
 * settles fully open or fully closed on release. dispatchTouchEvent records the latest move delta
 * and flags a horizontal drag, which makes onInterceptTouchEvent take the gesture from children
 * and onTouchEvent turn each move into a clamped scrollX. On up or cancel, computeNewScrollX picks
 * a resting point and the Scroller animates there through computeScroll. Nothing slides unless a
 * side layout was inflated and slideEnabled is true.
 */
package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import com.velsalin.library.camera.baseui.R
import kotlin.math.abs

/**
 * FrameLayout that can be dragged horizontally to reveal a side view laid out past its right edge.
 */
class SlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val scroller: Scroller
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Movement since the previous MOVE event, not since DOWN; positive means the finger moved
     * right, and the last value decides the exact-half case on release.
     */
    private var deltaX = 0f
    private var deltaY = 0f
    private val touchSlop: Int
    /**
     * Set by the first mostly horizontal move and cleared only on the next DOWN.
     */
    var isHorizontalDragging = false
        private set

    var slideEnabled = true

    /** Side view  */
    private var sideView: View? = null

    init {
        scroller = Scroller(context)
        // A fixed 2 pixels instead of the system slop, so even tiny horizontal moves start a drag.
        touchSlop = 2
        slideEnabled = true

        context.obtainStyledAttributes(attrs, R.styleable.SlideLayout).also { typedArray ->
            slideEnabled = typedArray.getBoolean(R.styleable.SlideLayout_slideEnabled, true)
            // With no sideLayout attribute the id stays -1, sideView stays null and sliding is
            // off.
            val resLayout = typedArray.getResourceId(R.styleable.SlideLayout_sideLayout, -1)
            if (resLayout != -1) {
                // Inflated without attaching, then added explicitly, so it is measured as a normal
                // child before onLayout repositions it.
                sideView = LayoutInflater.from(context).inflate(
                    resLayout, this, false
                )
                sideView?.also { addView(it) }
            }
            typedArray.recycle()
        }
    }

    private fun getSlidable(): Boolean {
        return sideView != null && slideEnabled
    }

    private fun getSideViewWidth(): Int {
        return sideView?.width ?: 0
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        sideView?.also {
            // Moves the side view to start at this layout's own right edge, so it stays hidden until
            // scrollX grows past 0.
            it.layout(right - left, it.top, right - left + it.width, it.bottom)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!getSlidable()) {
            return super.dispatchTouchEvent(ev)
        }

        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                deltaX = 0f
                deltaY = 0f
                isHorizontalDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                deltaX = x - lastX
                deltaY = y - lastY
                lastX = x
                lastY = y
                // Horizontal movement must dominate vertical; the parent is then told not to
                // intercept, so an enclosing scroller cannot take over mid-drag.
                if (abs(deltaX) > abs(deltaY) && abs(deltaX) >= touchSlop) {
                    parent.also {
                        it?.requestDisallowInterceptTouchEvent(true)
                    }
                    isHorizontalDragging = true
                }
            }
        }

        // Events still reach children; once the drag flag is set, onInterceptTouchEvent returns
        // true and the children receive a cancel.
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (getSlidable()) {
            if (isHorizontalDragging) {
                true
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!getSlidable()) {
            return super.onTouchEvent(event)
        }

        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                // consume this event
                if (!super.onTouchEvent(event)) {
                    // Claiming DOWN when nothing else did keeps later MOVE and UP events coming to
                    // this view.
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Horizontal scrolling
                return if (isHorizontalDragging) {
                    // Slide Control Calculation
                    horizontalScroll()
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val newScrollX = computeNewScrollX()
                // -1 means the current position is kept, so the event falls through to the default
                // handling.
                if (newScrollX != -1) {
                    smoothScrollTo(newScrollX)
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

    fun close() {
        // Jumps immediately, without animation.
        if (getSlidable()) scrollX = 0
    }

    fun open() {
        if (getSlidable()) scrollX = getSideViewWidth()
    }

    private fun horizontalScroll() {
        // A leftward move (negative deltaX) grows scrollX and pulls the side view in; e.g. scrollX
        // 40 and deltaX -15 give 55, clamped to the range 0 to the side width.
        var newScrollX = scrollX - deltaX.toInt()
        if (newScrollX > getSideViewWidth()) {
            newScrollX = getSideViewWidth()
        } else if (newScrollX <= 0) {
            newScrollX = 0
        }
        scrollTo(newScrollX, 0)
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            // Keeps scheduling frames until the Scroller reports the animation finished.
            postInvalidate()
        }
    }

    /**
     * With a side width of 200: 120 gives 200, 80 gives 0, and exactly 100 follows the last move,
     * right to 0 and left to 200. A position of 0 or 200, or any in-between position without a
     * drag, returns -1, and out-of-range values are clamped.
     */
    private fun computeNewScrollX(): Int {
        val scrollX = scrollX
        if (scrollX == 0) {
            return -1
        }
        if (scrollX < 0) {
            return 0
        }
        val sideViewWidth = getSideViewWidth()
        if (scrollX == sideViewWidth) {
            return -1
        }
        if (scrollX > sideViewWidth) {
            return sideViewWidth
        }
        if (!isHorizontalDragging) {
            return -1
        }
        if (scrollX > sideViewWidth shr 1) {
            return sideViewWidth
        }
        if (scrollX < sideViewWidth shr 1) {
            return 0
        }
        if (deltaX > 0) {
            return 0
        }
        return if (deltaX < 0) {
            sideViewWidth
        } else -1
    }

    private fun smoothScrollTo(destX: Int) {
        // A release during a running animation is ignored, and the current animation completes
        // instead.
        if (scroller.isFinished) {
            val deltaX = destX - scrollX
            scroller.startScroll(scrollX, scrollY, deltaX, 0)
            invalidate()
        }
    }
}
