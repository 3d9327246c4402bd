/*
 * Gives every RecyclerView item the same pixel margins, fixed at construction. fromDIP builds them
 * from dp values.
 */
package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Fixed gaps in pixels around every item.
 */
class SpaceItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Sizes in dp. vertical adds to top and bottom, horizontal to left and right.
         */
        fun fromDIP(
            context: Context,
            left: Int = 0,
            top: Int = 0,
            right: Int = 0,
            bottom: Int = 0,
            vertical: Int = 0,
            horizontal: Int = 0
        ): SpaceItemDecoration {
            val dm = context.resources.displayMetrics
            // Each side is summed in dp before conversion and then truncated to whole pixels: left
            // 4 plus horizontal 6 at density 2.625 gives 26 px.
            fun px(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), dm).toInt()
            return SpaceItemDecoration(
                px(left + horizontal), px(top + vertical), px(right + horizontal), px(bottom + vertical)
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Every item gets the same rect, so the gaps of neighbouring items add up: a bottom of 8
        // and a top of 8 leave 16 px between rows.
        outRect.set(left, top, right, bottom)
    }
}
