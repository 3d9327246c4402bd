/*
 * Sets up a ProgressBar as an indeterminate spinner from XML. An android:color attribute becomes
 * its tint, and a positive fw_loading_view_size forces it to a square of that many pixels in
 * onMeasure.
 */
package com.zendevia.oto.kit.internal.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.zendevia.oto.kit.R

/** An indeterminate spinner, tinted with android:color and sized by fw_loading_view_size. */
class FwLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {

    private val size: Int

    init {
        isIndeterminate = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.FwLoadingView)
        // The tint is set only when the attribute is present, so without it the default tint
        // remains.
        if (array.hasValue(R.styleable.FwLoadingView_android_color)) {
            indeterminateTintList = ColorStateList.valueOf(array.getColor(R.styleable.FwLoadingView_android_color, 0))
        }
        size = array.getDimensionPixelSize(R.styleable.FwLoadingView_fw_loading_view_size, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no size attribute, size is 0 and measuring follows the parent's specs as usual.
        if (size <= 0) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The same EXACTLY spec for width and height makes the spinner square; a size of 48px
        // measures 48 by 48.
        val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        super.onMeasure(spec, spec)
    }
}
