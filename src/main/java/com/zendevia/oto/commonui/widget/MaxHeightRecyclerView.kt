/*
 * Caps a RecyclerView's height at a size from the maxHeight XML attribute or from setMaxHeight. It
 * measures once normally, then measures again with an at-most limit when the first result is too
 * tall.
 */
package com.zendevia.oto.commonui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.commonui.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means no cap, and stays so when the attribute is absent.
     */
    private var maxHeightPx: Int = Int.MAX_VALUE

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).apply {
            maxHeightPx = getDimensionPixelSize(
                R.styleable.MaxHeightRecyclerView_maxHeight,
                Int.MAX_VALUE
            )
            recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val measuredH = measuredHeight
        // Example: with a 300px cap and content measuring 500px, it is remeasured with AT_MOST 300
        // and ends no taller than 300.
        if (measuredH > maxHeightPx) {
            val clampedHeightSpec =
                MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, clampedHeightSpec)
        }
    }

    fun setMaxHeight(px: Int) {
        maxHeightPx = px
        requestLayout()
    }
}
