/*
 * Wraps its children in a FrameLayout that can show a tip view on top of them, configured by
 * layout, text and initial-visibility attributes. The tip view is inflated only on the first
 * showTip call and then merely toggled between visible and gone. Showing it from onFinishInflate
 * makes it join after the children declared in XML, so it is drawn over them.
 */
package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velsalin.library.camera.baseui.R

class TipLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var tipView: View? = null

    private var tipLayout: Int = 0
    private var tipText = ""
    private var defaultShowTip = false

    init {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.TipLayout, 0,
            0
        )
        // Falls back to the bundled default tip layout when no layout attribute is given.
        tipLayout =
            ta.getResourceId(R.styleable.TipLayout_tipLayout, R.layout.default_tip_layout)
        tipText = ta.getString(R.styleable.TipLayout_tipText) ?: ""
        defaultShowTip = ta.getBoolean(R.styleable.TipLayout_defaultShowTip, false)
        ta.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (defaultShowTip) {
            showTip()
        }
    }

    fun setTipVisible(isVisible: Boolean) {
        if (isVisible) {
            showTip()
        } else {
            hideTip()
        }
    }

    fun showTip() {
        if (tipView == null) {
            inflateTipView()
        }
        tipView?.visibility = VISIBLE
    }

    fun hideTip() {
        tipView?.visibility = GONE
    }

    private fun inflateTipView() {
        val inflater = LayoutInflater.from(context)
        // Inflating with this view as parent, without attaching, gives FrameLayout layout params,
        // which the cast below relies on.
        val tipView = inflater.inflate(tipLayout, this, false).also {
            this.tipView = it
        }
        addView(tipView)
        val layoutParams = tipView.layoutParams as LayoutParams
        layoutParams.gravity = Gravity.CENTER
        tipView.layoutParams = layoutParams

        // Only the default layout gets the tip text, set on its TextView with id
        // android.R.id.content; a custom layout is used as is.
        if (tipLayout == R.layout.default_tip_layout) {
            val content = tipView.findViewById<TextView>(android.R.id.content)
            content.text = tipText
        }
    }
}
