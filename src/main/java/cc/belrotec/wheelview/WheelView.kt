/*
 * Draws a vertical picker with the selected item in the centre and its neighbours spaced one fixed
 * item height apart, and turns vertical drags into changes of selectedPosition. The
 * selectedPosition setter is the one place that clamps, calls onDataChanged and redraws.
 * updateData first reports onDataInvalid to observers and then reselects through that setter.
 * Drawing reads only data, formatter and the selection, so the setters just invalidate.
 */
package cc.belrotec.wheelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical wheel picker: the selected item sits in the middle, its neighbours above and below;
 * dragging moves the selection one item per item height. Items are shown through the data
 * formatter. A registered TargetDataObserver hears each new target position, and onDataInvalid
 * when the data is replaced.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface TargetDataObserver {
        fun onDataInvalid()
        fun onDataChanged(targetPosition: Int)
    }

    private var data: List<*> = emptyList<Any?>()
    private var formatter: (Any?) -> String = { it.toString() }
    private val observers = mutableListOf<TargetDataObserver>()
    /**
     * 40 dp in pixels, for example 120 px at density 3.
     */
    private val itemHeight = 40f * resources.displayMetrics.density
    private var lastY = 0f
    private var dragged = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18f * resources.displayMetrics.scaledDensity
        color = Color.GRAY
    }
    private val selectedPaint = Paint(paint).apply { color = Color.WHITE }

    /** -1 while there is no data. Setting it clamps to the data's range. */
    var selectedPosition: Int = -1
        set(value) {
            // Out-of-range values are clamped rather than rejected: with 5 items, 7 becomes 4 and
            // -2 becomes 0. With no data, every value gives -1.
            val target = if (data.isEmpty()) -1 else value.coerceIn(0, data.size - 1)
            // Observers are notified and the view redrawn only on a real change, so setting the
            // same clamped value does nothing.
            if (field != target) {
                field = target
                observers.forEach { it.onDataChanged(target) }
                invalidate()
            }
        }

    fun setDefaultDataFormatter(formatter: (Any?) -> String) {
        this.formatter = formatter
        invalidate()
    }

    fun registerTargetDataObserver(observer: TargetDataObserver) {
        observers.add(observer)
    }

    fun updateData(data: List<*>) {
        // The old position is kept and clamped to the new size by the setter, and -1 becomes 0. If
        // the clamped value equals the old one, observers get onDataInvalid but no onDataChanged.
        // New empty data gives -1.
        val keep = selectedPosition
        this.data = data
        observers.forEach { it.onDataInvalid() }
        selectedPosition = if (keep < 0) 0 else keep
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        val centerY = height / 2f
        // Half the number of whole rows that fit, plus one, so that partly visible rows are drawn
        // too. For example, 400 px with 120 px rows gives 3 / 2 + 1 = 2 rows on each side.
        val visible = (height / itemHeight).toInt() / 2 + 1
        for (offset in -visible..visible) {
            val index = selectedPosition + offset
            if (index !in data.indices) continue
            // Subtracting half of descent plus ascent (ascent is negative) centres the text
            // vertically on the row's middle.
            val y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(formatter(data[index]), width / 2f, y, if (offset == 0) selectedPaint else paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                dragged = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // An upward drag, where y falls, adds a positive distance and moves toward higher
                // positions.
                dragged += lastY - event.y
                lastY = event.y
                // Whole rows are applied and the remainder is kept, so slow drags add up: 300 px
                // with 120 px rows moves 2 and keeps 60. toInt truncates toward zero, so downward
                // drags behave the same way.
                val steps = (dragged / itemHeight).toInt()
                if (steps != 0) {
                    dragged -= steps * itemHeight
                    selectedPosition += steps
                }
            }
            MotionEvent.ACTION_UP -> performClick()
        }
        // Consuming every event keeps the move and up events coming after the down.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
