/*
 * Builds the clip-selection strip from a FrameLayout: a LinearLayout of frame images lies under
 * two white bars that act as handles. A RecyclerView scroll-distance helper is also defined here.
 * Callers set the duration with updateInfo, fill frames through addThumbnail or updateBitmapList,
 * and listen through Callback. Bar and touch positions become milliseconds through millisAt
 * against the current width, so times stay 0 until the duration is set.
 */
package com.velsalin.library.content.management.video.poster.cutview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 横向滑动距离算法，滑动给定位置item滑动距离之和
fun RecyclerView.getScrollXDistance(): Triple<Int, Int, Int> {
    (layoutManager as LinearLayoutManager).let {
        // Returns the first visible position, how far that item has scrolled past the left edge,
        // and the total scroll, assuming every item is as wide as the first visible one. For
        // example, position 3, width 100 and left -40 give (3, 40, 340). The layout manager must
        // be a LinearLayoutManager or the cast throws.
        val position = it.findFirstVisibleItemPosition()
        // With no laid-out view at that position, both offsets are 0.
        val firstVisibleItemView = it.findViewByPosition(position) ?: return Triple(position, 0, 0)
        val itemWidth = firstVisibleItemView.width
        return Triple(
            position,
            -firstVisibleItemView.left,
            position * itemWidth - firstVisibleItemView.left
        )
    }
}

/**
 * The clip strip of the animated poster: the video's frames side by side, with a left and a right
 * bar that choose the clip. Dragging a bar reports the selection, touching the strip reports a
 * preview position; positions are in milliseconds of the video.
 */
class ClipContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * onSelectionChange gets the bar index (0 left, 1 right) and both ends of the selection;
     * finished is true on ACTION_UP or ACTION_CANCEL.
     */
    interface Callback {
        fun onPreviewChange(_startMillSec: Long, finished: Boolean)
        fun onSelectionChange(i: Int, _startMillSec: Long, _endMillSec: Long, finished: Boolean)
    }

    companion object {
        const val MSG_UPDATE = 1

        /** The shortest clip, in milliseconds. */
        const val minSelection = 1000L
    }

    private val frameStrip = LinearLayout(context)
    val leftFrameBar = View(context)
    val rightFrameBar = View(context)
    private var callback: Callback? = null
    private var duration = 0L
    private var thumbnailCount = 0
    /**
     * 12dp converted to pixels, e.g. 36 px at density 3.
     */
    private val barWidth = (12 * resources.displayMetrics.density).toInt()

    init {
        addView(frameStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        for (bar in listOf(leftFrameBar, rightFrameBar)) {
            bar.setBackgroundColor(Color.WHITE)
            addView(bar, LayoutParams(barWidth, LayoutParams.MATCH_PARENT))
        }
        (rightFrameBar.layoutParams as LayoutParams).gravity = Gravity.END
        leftFrameBar.setOnTouchListener(BarDrag(0))
        rightFrameBar.setOnTouchListener(BarDrag(1))
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** Sets the video's length and how many frames the strip holds. */
    fun updateInfo(duration: Long, thumbnailCount: Int) {
        this.duration = duration
        this.thumbnailCount = thumbnailCount
    }

    /** Adds one frame, taken at [millSec], to the strip in time order. */
    fun addThumbnail(millSec: Long, bitmap: Bitmap) {
        // Frames are tagged with their time, so the new view goes before the first frame with a
        // later time. Equal times land after the existing frames, and if no frame is later the new
        // one is appended.
        val index = (0 until frameStrip.childCount).firstOrNull { (frameStrip.getChildAt(it).tag as Long) > millSec }
            ?: frameStrip.childCount
        frameStrip.addView(frameView(millSec, bitmap), index)
    }

    /** Replaces the strip's frames. */
    fun updateBitmapList(frames: List<Pair<Long, Bitmap>>) {
        frameStrip.removeAllViews()
        frames.sortedBy { it.first }.forEach { frameStrip.addView(frameView(it.first, it.second)) }
    }

    private fun frameView(millSec: Long, bitmap: Bitmap) = ImageView(context).apply {
        tag = millSec
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageBitmap(bitmap)
        // Zero width with weight 1 splits the strip evenly among however many frames are present.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
    }

    private fun millisAt(x: Float): Long {
        // The track is the width minus one bar because x is a bar's left edge; coerceAtLeast
        // avoids dividing by zero before layout. Example: width 1036, bar 36 and duration 10000,
        // so x 500 gives 500 / 1000 * 10000 = 5000 ms.
        val span = (width - barWidth).coerceAtLeast(1)
        return (x.coerceIn(0f, span.toFloat()) / span * duration).toLong()
    }

    /**
     * Uses the bars' left edges, so the right bar at its home position maps to the full duration.
     */
    private fun selection(): Pair<Long, Long> =
        millisAt(leftFrameBar.x) to millisAt(rightFrameBar.x)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val finished = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        // Touches on the strip that a bar does not consume report a preview time; returning true
        // keeps the rest of the gesture coming here.
        callback?.onPreviewChange(millisAt(event.x), finished)
        return true
    }

    /** Moves bar [index] (0 left, 1 right) with the finger, keeping it on its side of the other. */
    private inner class BarDrag(private val index: Int) : OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Converts the finger's screen x to this container's coordinates and centres the bar
            // under it.
            val x = event.rawX - this@ClipContainer.run { IntArray(2).also { getLocationOnScreen(it) }[0] } - barWidth / 2f
            val limit = width - barWidth
            // translationX is an offset from the laid-out left, so the target x minus home gives
            // the translation.
            val home = v.left.toFloat()
            // The left bar is clamped between 0 and the right bar's x, and the right bar between
            // the left bar's x and the track end, so the bars can meet but never cross.
            v.translationX = if (index == 0) x.coerceIn(0f, rightFrameBar.x) - home
            else x.coerceIn(leftFrameBar.x, limit.toFloat()) - home
            val finished = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
            val (start, end) = selection()
            // Reports on every move, not only at the end, with both ends recomputed from the bars'
            // new positions.
            callback?.onSelectionChange(index, start, end, finished)
            return true
        }
    }
}
