/*
 * Makes a frame layout that always reports a square, a quarter of the screen width per side,
 * whatever the parent's measure specs allow.
 */
package com.velsalin.broadcast.premium.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.velsalin.library.third_party_utils.commons.ScreenUtils

class AvatarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so children are already measured; a 1080-pixel-wide screen gives 270 by
        // 270.
        setMeasuredDimension(ScreenUtils.getScreenWidth() / 4, ScreenUtils.getScreenWidth() / 4)
    }
}
