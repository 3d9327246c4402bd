/*
 * Holds two preview views and decides which container gets each: place puts them into the big and
 * small containers, swapped while switched is set, and every attach or switch runs it again.
 * Covers, avatar text and the small container's visibility are plain toggles on the inflated
 * binding. The small container can be dragged inside this layout, and a touch that ends without
 * dragging turns into a click that swaps the previews if auto switch is on.
 */
package com.zendevia.oto.vcc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.oto.vcc.databinding.VccWidgetPreviewContainerBinding
import kotlin.math.abs

/**
 * The call's two previews: a big one (the remote side, with a cover and a text avatar while it shows no video) and a
 * small draggable one (the local camera, with its cover while the camera is off). With auto switch on, a tap on the
 * small preview swaps the two.
 */
class PreviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VccWidgetPreviewContainerBinding.inflate(LayoutInflater.from(context), this)
    private var bigPreview: View? = null
    private var smallPreview: View? = null
    private var autoSwitchEnabled = false
    /**
     * Lasts across attach and detach, so a preview attached while this is set goes into the other
     * container.
     */
    private var switched = false

    init {
        setupDrag()
    }

    fun attachPreviewToBigContainer(view: View) {
        // The previous big preview leaves its parent first, so an old view is not left behind in a
        // container.
        detachPreviewFromBigContainer()
        bigPreview = view
        place()
    }

    fun attachPreviewToSmallContainer(view: View) {
        detachPreviewFromSmallContainer()
        smallPreview = view
        place()
    }

    fun detachPreviewFromBigContainer() {
        // Removes the view from whatever parent it has now, which after a switch can be the small
        // container.
        bigPreview?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bigPreview = null
    }

    fun detachPreviewFromSmallContainer() {
        smallPreview?.let { (it.parent as? ViewGroup)?.removeView(it) }
        smallPreview = null
    }

    fun hasBigPreview(): Boolean = bigPreview != null

    fun showBigCover() = setBigCoverVisible(true)

    fun hideBigCover() = setBigCoverVisible(false)

    fun setBigCoverVisible(visible: Boolean) {
        binding.bigCover.isVisible = visible
    }

    fun setSmallCoverVisible(visible: Boolean) {
        binding.smallCover.isVisible = visible
    }

    fun setAvatarText(text: CharSequence?) {
        binding.textAvatar.text = text
    }

    fun setDraggableContainerVisible(visible: Boolean) {
        binding.smallContainer.isVisible = visible
    }

    /** Swaps the previews of the big and the small containers. */
    fun switchPreview() {
        switched = !switched
        place()
    }

    fun setAutoSwitchPreviewEnabled(enabled: Boolean) {
        autoSwitchEnabled = enabled
    }

    private fun place() {
        // With switched set, big preview A and small preview B, B goes into the big container and
        // A into the small one.
        val (big, small) = if (switched) smallPreview to bigPreview else bigPreview to smallPreview
        // Both views leave their current parents before being added, because addView throws for a
        // child that already has a parent.
        listOf(big, small).forEach { view -> view?.let { (it.parent as? ViewGroup)?.removeView(it) } }
        big?.let { binding.bigContainer.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        // Index 0 puts the preview under the small container's other children, so anything already
        // in there draws over it.
        small?.let { binding.smallContainer.addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDrag() {
        var downX = 0f
        var downY = 0f
        var moved = false
        binding.smallContainer.setOnTouchListener { v, e ->
            when (e.actionMasked) {
                // Stores the touch point's offset from the view's position, so the view keeps that
                // offset while it follows the finger.
                MotionEvent.ACTION_DOWN -> { downX = e.rawX - v.x; downY = e.rawY - v.y; moved = false }
                MotionEvent.ACTION_MOVE -> {
                    // Keeps the view inside this layout: with a width of 1000 and a view 300 wide,
                    // x stays within 0 to 700; a view wider than the layout is pinned at 0.
                    val x = (e.rawX - downX).coerceIn(0f, (width - v.width).toFloat().coerceAtLeast(0f))
                    val y = (e.rawY - downY).coerceIn(0f, (height - v.height).toFloat().coerceAtLeast(0f))
                    // Once any single step moves more than 4 px on either axis, the rest of the
                    // gesture counts as a drag.
                    moved = moved || abs(x - v.x) > 4 || abs(y - v.y) > 4
                    v.x = x; v.y = y
                }
                // Only a gesture that never passed the threshold ends in a click.
                MotionEvent.ACTION_UP -> if (!moved) v.performClick()
            }
            // Consuming every event keeps the view's own click handling out, so clicks come only
            // from the performClick above.
            true
        }
        // A tap swaps the previews only while auto switch is on; otherwise it does nothing.
        binding.smallContainer.setOnClickListener { if (autoSwitchEnabled) switchPreview() }
    }
}
