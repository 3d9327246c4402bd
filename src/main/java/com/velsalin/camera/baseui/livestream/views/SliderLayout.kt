/*
 * Provides a horizontally sliding container that keeps an optional sidebar, inflated from the
 * sidebarLayout attribute, just past its right edge and reveals it by scrolling its whole content
 * left, with scrollX running from 0 (closed) to the sidebar width (open). Touch events are first
 * measured in dispatchTouchEvent; once a horizontal drag is confirmed, onInterceptTouchEvent takes
 * the gesture from the children and onTouchEvent moves the content. On release the content snaps
 * to either end through a Scroller that computeScroll advances each frame. Reaching either end
 * updates isOpen, notifies listeners and makes an accessibility announcement. Open or close
 * requests made before the sidebar has a width are held and applied after layout.
 */
package com.velsalin.camera.baseui.livestream.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import com.velsalin.library.camera.baseui.R
import kotlin.math.abs

class SliderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface OnSlideStateChangeListener {
        fun onSlideStateChanged(sliderLayout: SliderLayout, isOpen: Boolean)
    }

    /**
     * Minimum horizontal travel, in pixels, before a drag counts as a slide; below API 34 it is a
     * fixed 2.
     */
    private val touchSlop: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewConfiguration.get(context).scaledHandwritingSlop
        } else {
            2
        }
    private val scroller: Scroller = Scroller(context)

    /**
     * Sidebar width cached by onLayout when the layout changes; -1 means not yet known, and the
     * getter then falls back to the sidebar's current width, or -1 without a sidebar.
     */
    private var _sidebarWidth: Int = -1
    private val sidebarWidth: Int
        get() {
            if (_sidebarWidth != -1) {
                return _sidebarWidth
            }
            return sidebarView?.width ?: -1
        }
    /**
     * Set once a move in the current gesture is judged a horizontal slide; it decides whether
     * onInterceptTouchEvent steals the gesture and whether onTouchEvent scrolls.
     */
    private var isHorizontalSliding: Boolean = false

    /**
     * Mirrors the latest request from a child to stop interception; reset on each ACTION_DOWN.
     */
    private var disallowIntercept: Boolean = false

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var deltaX = 0F
    private var deltaY = 0F

    private var sidebarView: View? = null

    private val stateListeners = mutableListOf<OnSlideStateChangeListener>()
    private val canSlide: Boolean
        get() = sidebarWidth > 0 && isSlidingEnabled

    /**
     * 根据动画，设置了宽度后，是否已经为open状态
     */
    var isOpen: Boolean = false
        private set
    /**
     * Open state requested while sliding was impossible; applied in onLayout and cleared once an
     * end position is reached.
     */
    private var isPendingOpen: Boolean? = null

    var isSlidingEnabled: Boolean = true
        set(value) {
            field = value
            // When sliding is disabled, the sidebar subtree is hidden from accessibility services.
            sidebarView?.let {
                ViewCompat.setImportantForAccessibility(it,
                    if (value) IMPORTANT_FOR_ACCESSIBILITY_YES else IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            }

        }

    init {
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SliderLayout,
            0,
            0
        )

        isSlidingEnabled = ta.getBoolean(R.styleable.SliderLayout_slidingEnabled, true)

        val sidebarViewRes = ta.getResourceId(R.styleable.SliderLayout_sidebarLayout, -1)
        if (sidebarViewRes != -1) {
            val layoutInflater = LayoutInflater.from(context)
            sidebarView = layoutInflater.inflate(sidebarViewRes, this, false)
            addView(sidebarView)
            // Reassigning runs the setter again, because when the attribute was first read the
            // sidebar did not exist yet and its accessibility flag could not be set.
            isSlidingEnabled = isSlidingEnabled
        }
        ta.recycle()
    }

    fun addSlideStateChangeListener(listener: OnSlideStateChangeListener) {
        stateListeners.add(listener)
    }

    fun removeSlideStateChangeListener(listener: OnSlideStateChangeListener) {
        stateListeners.remove(listener)
    }

    fun <V : View?> findSidebarView(id: Int): V? {
        return sidebarView?.findViewById(id)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The sidebar is placed to the right of the padded content area, so it stays off screen
        // until scrolled in; with width 1080, no right padding and no margin its left edge is at
        // 1080.
        sidebarView?.let { sidebarView ->
            val layoutParams = sidebarView.layoutParams as MarginLayoutParams
            val l = right - left - paddingRight + layoutParams.leftMargin
            val t = layoutParams.topMargin + paddingTop
            val r = l + sidebarView.measuredWidth
            val b = t + sidebarView.measuredHeight
            sidebarView.layout(l, t, r, b)
        }
        if (changed) {
            _sidebarWidth = this.sidebarView?.width ?: -1

        }
        // A request made before the width was known is retried here; if sliding is still
        // impossible it just stays pending.
        isPendingOpen?.let {
            performSlideOrPending(it)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!canSlide) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                updateRecord(ev.x, ev.y, true)

            }

            MotionEvent.ACTION_MOVE -> {
                updateRecord(ev.x, ev.y, false)
            }

            else -> Unit
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun updateRecord(x: Float, y: Float, isDown: Boolean) {
        if (isDown) {
            deltaX = 0F
            deltaY = 0F
            isHorizontalSliding = false

            disallowIntercept = false
        } else {
            deltaX = x - lastX
            deltaY = y - lastY
            // Horizontal only when the sideways change beats the vertical one and reaches the
            // slop; a move of 5 px across and 3 px down with a slop of 2 passes.
            val canIntercept = abs(deltaX) > abs(deltaY)
                    && abs(deltaX) >= touchSlop
            if (canIntercept) {
                // The parent is told to keep out only while the slide is allowed, so a disallowed
                // direction leaves scrolling ancestors free to handle it.
                isHorizontalSliding = canHorizontalSlide().also {
                    parent?.requestDisallowInterceptTouchEvent(it)
                }
            }
        }
        lastX = x
        lastY = y
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A child that has asked this view not to intercept keeps the gesture even after a
        // horizontal slide is detected.
        return canSlide && isHorizontalSliding && !disallowIntercept || super.onInterceptTouchEvent(
            ev
        )
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        // Recorded so onInterceptTouchEvent can honour the request; super also forwards it to
        // ancestors.
        this.disallowIntercept = disallowIntercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canSlide) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isHorizontalSliding) {
                    horizontalScroll()
                } else {
                    return super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val newScrollX = computeNewScrollX()
                if (newScrollX != -1) {
                    smoothScrollTo(newScrollX)
                } else {
                    return super.onTouchEvent(event)
                }
            }

            // The result of super is ignored and true is returned, so the DOWN is consumed and
            // later moves reach this view.
            MotionEvent.ACTION_DOWN -> super.onTouchEvent(event)

            else -> return super.onTouchEvent(event)
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (sidebarWidth > 0) {
            // Only the two end positions can change the open state; intermediate scroll positions
            // during a drag or animation leave isOpen as it was.
            if (l == 0 || l == sidebarWidth) {
                updateOpenState()
            }
        }
    }

    private fun updateOpenState() {
        val isOpen = scrollX == sidebarWidth
        if (this.isOpen != isOpen) {
            this.isOpen = isOpen
            this.isPendingOpen = null
            // A copy is iterated so a listener may add or remove listeners during the callback.
            for (listener in stateListeners.toList()) {
                listener.onSlideStateChanged(this@SliderLayout, isOpen)
            }
            val stateDescription = if (isOpen) "Sidebar opened" else "Sidebar closed"
            announceForAccessibility(stateDescription)
        }
    }

    /**
     * slide to open
     */
    fun open() {
        performSlideOrPending(true)
    }

    /**
     * slide to close
     */
    fun close() {
        performSlideOrPending(false)
    }

    /**
     * toggle open/close state
     */
    fun toggle() {
        performSlideOrPending(!isOpen)
    }

    private fun performSlideOrPending(isOpen: Boolean) {
        if (this.isOpen != isOpen) {
            if (canSlide) {
                smoothScrollTo(if (isOpen) sidebarWidth else 0)
            } else {
                isPendingOpen = isOpen
            }
        }
    }


    /**
     * At the closed end only a leftward finger move (deltaX < 0) opens; at the open end only a
     * rightward move closes; in between any direction slides.
     */
    private fun canHorizontalSlide(): Boolean {
        return when (scrollX) {
            0 -> {
                deltaX < 0
            }

            sidebarWidth -> {
                deltaX > 0
            }

            else -> {
                true
            }
        }
    }

    private fun horizontalScroll() {
        // Content follows the finger: a 10 px move to the left gives deltaX -10 and raises scrollX
        // by 10, clamped to 0..sidebarWidth.
        var newScroll = scrollX - deltaX.toInt()
        if (newScroll > sidebarWidth) {
            newScroll = sidebarWidth
        } else if (newScroll <= 0) {
            newScroll = 0
        }
        scrollTo(newScroll, 0)
    }

    /**
     * Returns the snap target, or -1 when the layout already rests at an end or the gesture was
     * not a slide, in which case the event goes to super. With a width of 300 the midpoint is 150:
     * scrollX 200 snaps open to 300, 100 snaps closed to 0, and exactly 150 follows the last move
     * direction.
     */
    private fun computeNewScrollX(): Int {
        val currentScrollX = scrollX

        if (currentScrollX == 0) {
            return -1
        }

        if (currentScrollX < 0) {
            return 0
        }

        if (currentScrollX == sidebarWidth) {
            return -1
        } else if (currentScrollX > sidebarWidth) {
            return sidebarWidth
        }

        if (!isHorizontalSliding) {
            return -1
        }

        val midWidth = sidebarWidth shr 1
        return when {
            currentScrollX > midWidth -> {
                //slide to open
                sidebarWidth
            }

            currentScrollX < midWidth -> {
                //slide to close
                0
            }

            deltaX > 0 -> {
                //slide to close
                0
            }

            deltaX < 0 -> {
                //slide to open
                sidebarWidth
            }

            else -> {
                -1
            }
        }
    }


    private fun smoothScrollTo(newScrollX: Int) {
        // A new target is ignored while an animation is still running.
        if (scroller.isFinished) {
            val currentScrollX = scrollX
            val currentScrollY = scrollY
            scroller.startScroll(
                currentScrollX,
                currentScrollY,
                newScrollX - currentScrollX,
                0
            )
            invalidate()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedState = SavedState(parcelable)
        savedState.isOpen = isOpen
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // Goes through the pending path, since a restore usually happens before layout has given
        // the sidebar a width.
        performSlideOrPending(state.isOpen)
    }

    private class SavedState : BaseSavedState {

        var isOpen: Boolean = false

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            // The open flag is stored as an int, 1 for open and 0 for closed, matching
            // writeToParcel.
            this.isOpen = source.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (this.isOpen) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
