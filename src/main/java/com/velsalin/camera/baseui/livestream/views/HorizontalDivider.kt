package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalDivider(
    private val lineColor: Int,
    private val paddingLeft: Float = 0f,
    private val paddingRight: Float = 0f,
    private val thickness: Float = 1f
) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Converts dp to pixels with the display density. At density 3, a thickness of 1 dp
         * becomes 3 px.
         */
        fun withDip(
            context: Context,
            lineColor: Int,
            paddingLeft: Float = 0f,
            paddingRight: Float = 0f,
            thickness: Float = 1f
        ): HorizontalDivider {
            val dm = context.resources.displayMetrics
            return HorizontalDivider(
                lineColor,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, dm),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, dm),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness, dm)
            )
        }

    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = lineColor
        strokeWidth = thickness
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Reserves thickness pixels below each item, truncated to an int. A thickness under 1 px
        // reserves no space.
        outRect.set(0, 0, 0, thickness.toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        (0 until parent.childCount).forEach {
            val childView = parent.getChildAt(it)
            // The paddings inset the line from the child's own left and right edges.
            val startX = childView.left + paddingLeft
            val stopX = childView.right - paddingRight

            // This equals bottom + thickness / 2, the centre of the reserved gap, so the stroke
            // fills it. With bottom 100 and thickness 3, the line sits at 101.5 and covers 100 to
            // 103.
            val verticalOffset = 2.let { (childView.bottom + childView.bottom + thickness).div(it) }
            c.drawLine(startX, verticalOffset, stopX, verticalOffset, paint)
        }
        c.restore()
    }

}
