/*
 * Overlays one centred tip view on a FrameLayout's other children, set up from XML attributes for
 * layout, text, icon and initial visibility. The tip is inflated and added in init, before any XML
 * children. It is therefore raised with bringToFront each time it is shown and again after
 * inflation. Clicks go through one stored lambda that doOnTipClick replaces.
 */
package com.zendevia.oto.commonui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zendevia.oto.commonui.R

/**
 * A custom FrameLayout that can display a tip view.
 * Supports showing/hiding tips and handling click events.
 */
class TipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val tipView: View
    /**
     * Starts as a no-op, so taps before doOnTipClick do nothing; a later call replaces the
     * previous action rather than adding another.
     */
    private var tipClick: (View) -> Unit = {}

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TipLayout)
        val tipLayout = array.getResourceId(
            R.styleable.TipLayout_tipLayout,
            R.layout.default_tip_layout
        )
        val tipText =
            array.getString(R.styleable.TipLayout_tipText) ?: context.getString(R.string.no_content)
        val tipIcon = array.getDrawable(R.styleable.TipLayout_tipIcon)
        val defaultTip = array.getBoolean(R.styleable.TipLayout_defaultShowTip, false)

        tipView = inflateTipView(tipLayout, tipText, tipIcon)
        // The listener reads tipClick at click time, so an action set after init still takes
        // effect.
        tipView.setOnClickListener {
            tipClick.invoke(it)
        }
        setTipVisible(defaultTip)

        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children declared in XML are added after init, so a shown tip is moved above them here.
        if (tipView.visibility == VISIBLE) {
            tipView.bringToFront()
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
        tipView.visibility = VISIBLE
        tipView.bringToFront()
    }

    fun hideTip() {
        tipView.visibility = GONE
    }

    fun doOnTipClick(action: (View) -> Unit) {
        tipClick = action
    }

    private fun inflateTipView(layout: Int, text: CharSequence, icon: Drawable?): View {
        // Inflating with this parent but attachToRoot false yields FrameLayout.LayoutParams from
        // the layout's XML, and the cast below depends on that.
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        addView(view)

        //make sure it is in the center
        view.layoutParams = (view.layoutParams as LayoutParams).apply {
            gravity = Gravity.CENTER
        }

        // Text and icon are applied only if the tip layout has views with these platform ids; a
        // custom layout without them skips the step.
        view.findViewById<TextView>(android.R.id.text1)?.apply {
            this.text = text
        }

        view.findViewById<ImageView>(android.R.id.icon)?.apply {
            if (icon != null) {
                visibility = View.VISIBLE
                setImageDrawable(icon)
            } else {
                visibility = View.GONE
            }
        }

        return view
    }
}
