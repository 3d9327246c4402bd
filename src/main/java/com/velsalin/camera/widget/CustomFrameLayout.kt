/*
 * A FrameLayout that always measures as a square a quarter of the screen width wide, whatever size
 * its parent asks for.
 */
package com.velsalin.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velsalin.library.third_party_utils.commons.ScreenUtils

class CustomFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call still measures the children; only this view's own size is overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // On a screen 1080 px wide, this gives 270 × 270 px.
        val width = ScreenUtils.getScreenWidth() / 4
        val height = width
        setMeasuredDimension(width, height)
    }
}
