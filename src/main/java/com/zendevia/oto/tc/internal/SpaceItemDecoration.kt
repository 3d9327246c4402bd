/*
 * Adds spacing around RecyclerView items and can optionally paint dividers that fill that spacing.
 * getItemOffsets reserves the gaps, and onDraw paints lines into them only after drawDivider has
 * supplied a Paint. The divider stroke widths come from the top and bottom spacing, so each line
 * exactly covers its gap. The flags that skip the first top gap and the last bottom gap apply both
 * to the offsets and to the drawing.
 */
package com.zendevia.oto.tc.internal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val ignoreFirstTop: Boolean = true,
    private val ignoreLastBottom: Boolean = true,
) : RecyclerView.ItemDecoration() {
    /**
     * Uses horizontalSpace for left and right, verticalSpace for top and bottom
     */
    constructor(
        verticalSpace: Int,
        horizontalSpace: Int,
        ignoreFirstTop: Boolean = true,
        ignoreLastBottom: Boolean = true,
    ): this(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace, ignoreFirstTop, ignoreLastBottom)

    /**
     * Set the same margin from all sides
     */
    constructor(
        space: Int,
        ignoreFirstTop: Boolean = true,
        ignoreLastBottom: Boolean = true,
    ): this(space, space, ignoreFirstTop, ignoreLastBottom)

    /**
     * Stays null until drawDivider is called, and onDraw draws nothing of its own while it is
     * null.
     */
    private var paint: Paint? = null

    /**
     * The stroke is as thick as the top gap and is centred half a gap above the child, so it spans
     * child.top - top up to child.top; for top = 8 the line sits at child.top - 4.
     */
    private val topStrokeWidth: Float = top.toFloat()
    private val topYOffset: Float = topStrokeWidth / 2

    private val bottomStrokeWidth: Float = bottom.toFloat()
    private val bottomYOffset: Float = bottomStrokeWidth / 2

    private var leftMargin = 0f
    private var rightMargin = 0f

    /**
     * Allows to enable drawing dividers on top and bottom of items
     */
    fun drawDivider(
        @ColorInt dividerColor: Int,
        leftMargin: Float = 0f,
        rightMargin: Float = 0f,
    ) {
        // Calling this again replaces the Paint and both margins.
        paint = Paint()
        paint!!.color = dividerColor
        this.leftMargin = leftMargin
        this.rightMargin = rightMargin
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = state.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)

        // Horizontal spacing is applied to every item; only the top and bottom gaps depend on
        // position.
        outRect.left = left
        outRect.right = right

        when (itemPosition) {
            0 -> outRect.top = if (ignoreFirstTop) {
                0
            } else {
                top
            }
            else -> outRect.top = top
        }

        when (itemPosition) {
            // The last item is detected by comparing the adapter position with itemCount - 1 from
            // the RecyclerView state.
            itemCount - 1 -> outRect.bottom = if (ignoreLastBottom) {
                0
            } else {
                bottom
            }
            else -> outRect.bottom = bottom
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val currentPaint = paint ?: run {
            super.onDraw(c, parent, state)
            return
        }

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            // Here i is the index among the currently attached children, and that index is what
            // the ignore flags are tested against.
            if (i != 0 || !ignoreFirstTop) {
                // The stroke width is set before each line because the top and bottom widths can
                // differ on the shared Paint.
                currentPaint.strokeWidth = topStrokeWidth
                c.drawLine(
                    child.left.toFloat() + leftMargin,
                    (child.top - topYOffset),
                    child.right.toFloat() - rightMargin,
                    (child.top - topYOffset),
                    currentPaint
                )
            }
            if (i != parent.childCount - 1 || !ignoreLastBottom) {
                currentPaint.strokeWidth = bottomStrokeWidth
                c.drawLine(
                    child.left.toFloat() + leftMargin,
                    child.bottom.toFloat() + bottomYOffset,
                    child.right.toFloat() - rightMargin,
                    child.bottom.toFloat() + bottomYOffset,
                    currentPaint
                )
            }
        }
    }
}
