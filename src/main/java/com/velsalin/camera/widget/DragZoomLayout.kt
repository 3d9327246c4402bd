/*
 * onTouchEvent passes every event to a ScaleGestureDetector, which sets one uniform scale clamped
 * to 0.3 to 3. It then moves the view by raw-screen deltas, but only while one finger is down and
 * no scale is in progress. The four view properties wrap the View's own translation and scale, so
 * setting them places the layout just as a drag or zoom would.
 */
package com.velsalin.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * A container the user drags with one finger and zooms with two (the image overlay's frame). Its
 * offset and scale are readable and settable, so a placement can be saved and restored.
 */
class DragZoomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var viewTranslationX: Float
        get() = translationX
        set(value) { translationX = value }
    var viewTranslationY: Float
        get() = translationY
        set(value) { translationY = value }
    var viewScaleX: Float
        get() = scaleX
        set(value) { scaleX = value }
    var viewScaleY: Float
        get() = scaleY
        set(value) { scaleY = value }

    /**
     * The last raw screen position of the drag; raw coordinates are used because the view's local
     * coordinates shift as it moves.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when a finger lifts, so the next one-finger move re-anchors instead of jumping by the
     * distance between the fingers.
     */
    private var resyncDrag = false
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleX is the base for both axes; 2.8 times a factor of 1.2 is 3.36, which is
            // clamped to 3.
            val scale = (scaleX * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so isInProgress is up to date when MOVE is checked
        // below.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                resyncDrag = false
            }
            MotionEvent.ACTION_POINTER_UP -> resyncDrag = true
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                if (resyncDrag) {
                    lastX = event.rawX
                    lastY = event.rawY
                    resyncDrag = false
                }
                // Each move adds its delta: a finger going from raw x 100 to 130 shifts
                // translationX by 30.
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Always consuming keeps the whole gesture, MOVE and UP included, coming to this view.
        return true
    }

    private companion object {
        const val MIN_SCALE = 0.3f
        const val MAX_SCALE = 3f
    }
}
