/*
 * Measures a centered text view as a square at 56% of the smaller spec size, dividing that edge by
 * the character count to get its text size, never below 12sp.
 */
package com.zendevia.oto.vcc.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.min

class TextAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Smallest text size in pixels: 12sp
    private val atLeastSize by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
    }

    init {
        gravity = Gravity.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val min = min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        // For 200x100 specs: min 100, square edge 56px, and text "AB" gets 28px.
        val size = min * 0.56f
        val sizeInt = size.toInt()
        val measureSpec = MeasureSpec.makeMeasureSpec(sizeInt, MeasureSpec.EXACTLY)

        // Null or empty text counts as one character, so the division never uses zero.
        val len = (text?.length ?: 1).coerceAtLeast(1)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (sizeInt.toFloat() / len).coerceAtLeast(atLeastSize))

        super.onMeasure(measureSpec, measureSpec)
    }

}
