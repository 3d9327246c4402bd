/*
 * Relative layout that sets a fixed background drawable when constructed and turns on clipping, so
 * the view and its children are drawn inside the outline from its outline provider.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources

class RoundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr,defStyleRes) {

    init {

        // The background is set before the outline code, so any outline taken from the background
        // sees this drawable.
        background = AppCompatResources.getDrawable(context, R.drawable.broadcast_core_livestream_cameraview)

        val outline = Outline()
        outline.setRoundRect(
            Rect(0, 0, measuredWidth, measuredHeight),
            this.resources.displayMetrics.density *
                    R.dimen.dimen_20.toFloat()
        )
        val viewOutlineProvider = outlineProvider
        viewOutlineProvider.getOutline(this, outline)
        outlineProvider = viewOutlineProvider
        // Clipping follows the outline provider assigned above.
        clipToOutline = true
    }

}
