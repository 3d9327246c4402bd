/*
 * A vertical LinearLayout with an inflated, clickable header at index 0 and one child from XML
 * that is shown or hidden below it. The init block reads styled attributes for the header layout,
 * text and icon, the starting state and both animations. onFinishInflate then binds the content
 * child and applies the starting state without animation. Every state change goes through perform,
 * which either sets visibility and icon rotation at once or starts an animation whose shared
 * listener applies them.
 */
package com.zendevia.oto.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.zendevia.oto.common.R

class ExpandableLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 0,
  @StyleRes defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

  private val iconView: ImageView
  private val expandAnim: Animation
  private val collapseAnim: Animation

  /**
   * Set in onFinishInflate; perform touches it, so a header click before then throws.
   */
  private lateinit var contentView: View

  // Must be declared before the init block, which attaches it to the animations.
  private val contentViewAnimationListener by lazy {
    object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) {
        // perform sets isExpanded before starting the animation, so the icon already shows the new
        // state when the animation begins.
        iconView.rotation = if (isExpanded) 90.0f else 0.0f
        if (isExpanded) {
          // Shown at the start so the expand animation is visible; hiding waits for onAnimationEnd
          // so the collapse can play.
          contentView.visibility = View.VISIBLE
        }
      }

      override fun onAnimationEnd(animation: Animation?) {
        if (!isExpanded) {
          contentView.visibility = View.GONE
        }
        contentView.clearAnimation()
      }

      override fun onAnimationRepeat(animation: Animation?) {}
    }
  }

  var isExpanded: Boolean
    private set

  init {
    orientation = VERTICAL
    val array = context.obtainStyledAttributes(
      attrs,
      R.styleable.ExpandableLayout,
      defStyleAttr,
      defStyleRes
    )
    // When the attribute is absent, the layout starts expanded.
    isExpanded = array.getBoolean(R.styleable.ExpandableLayout_defaultExpanded, true)

    // Inflate header.
    val headerLayoutResId = array.getResourceId(
      R.styleable.ExpandableLayout_headerLayout,
      R.layout.default_expandable_layout_header_layout
    )
    val headerView =
      LayoutInflater.from(context).inflate(headerLayoutResId, this, false)
    // Index 0 keeps the header ahead of the XML child, which onFinishInflate expects at index 1.
    addView(headerView, 0)
    headerView.findViewById<TextView>(android.R.id.title).text =
      array.getString(R.styleable.ExpandableLayout_headerText) ?: ""
    iconView = headerView.findViewById(android.R.id.icon)
    array.getDrawable(R.styleable.ExpandableLayout_headerIcon)?.let {
      iconView.setImageDrawable(it)
    } ?: iconView.setImageResource(R.drawable.ic_arrow_right_white_24)
    headerView.setOnClickListener {
      toggle()
    }

    // Init animations.
    val collapseAnimResId = array.getResourceId(
      R.styleable.ExpandableLayout_collapseAnimation,
      R.anim.default_expandable_anim_collapse
    )
    val expandAnimResId = array.getResourceId(
      R.styleable.ExpandableLayout_expandAnimation,
      R.anim.default_expandable_anim_expand
    )
    collapseAnim = AnimationUtils.loadAnimation(context, collapseAnimResId).apply {
      setAnimationListener(contentViewAnimationListener)
    }
    expandAnim = AnimationUtils.loadAnimation(context, expandAnimResId).apply {
      setAnimationListener(contentViewAnimationListener)
    }

    array.recycle()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // childCount includes the header, so 2 means exactly one XML child; zero or several children
    // throw.
    if (childCount != 2) throw IllegalStateException("ExpandableLayout must have only one child.")
    // The guard stops a repeated call from rebinding the content view or reapplying the starting
    // state.
    if (!::contentView.isInitialized) {
      contentView = getChildAt(1)
      perform(isExpanded, false)
    }
  }

  fun toggle(animate: Boolean = true) {
    perform(!isExpanded, animate)
  }

  fun collapse(animate: Boolean = true) {
    setExpanded(false, animate)
  }

  fun expand(animate: Boolean = true) {
    setExpanded(true, animate)
  }

  private fun setExpanded(expanded: Boolean, animate: Boolean) {
    // Skips requests for the current state; toggle bypasses this check because it always flips.
    if (isExpanded != expanded) {
      perform(expanded, animate)
    }
  }

  private fun perform(expanded: Boolean, animate: Boolean) {
    isExpanded = expanded
    if (animate) {
      val animation = if (expanded) expandAnim else collapseAnim
      // Resetting and clearing first restarts the chosen animation from its beginning, even if an
      // animation is already on the view.
      animation.reset()
      contentView.clearAnimation()
      contentView.startAnimation(animation)
    } else {
      // 90 degrees marks expanded and 0 collapsed, the same values the animation listener uses.
      iconView.rotation = if (expanded) 90.0f else 0.0f
      contentView.visibility = if (expanded) View.VISIBLE else View.GONE
    }
  }
}
