package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velsalin.library.camera.baseui.R

class GridLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private companion object {
        const val DEFAULT_MIN_HORIZONTAL_LINES = 0
        const val DEFAULT_MIN_VERTICAL_LINES = 0
        const val DEFAULT_HORIZONTAL_LINES = 2
        const val DEFAULT_VERTICAL_LINES = 2
        const val DEFAULT_LINE_COLOR = "#80FFFFFF"
        const val DEFAULT_LINE_WIDTH = 1F
    }

    /**
     * The number of horizontal lines
     */
    var horizontalLines: Int = DEFAULT_HORIZONTAL_LINES
        set(value) {
            if (value != field) {
                // Negative counts are clamped to zero, which draws no lines. The equality check
                // compares the unclamped value.
                field = value.coerceAtLeast(DEFAULT_MIN_HORIZONTAL_LINES)
                invalidate()
            }
        }

    /**
     * The number of vertical lines
     */
    var verticalLines: Int = DEFAULT_VERTICAL_LINES
        set(value) {
            if (value != field) {
                field = value.coerceAtLeast(DEFAULT_MIN_VERTICAL_LINES)
                invalidate()
            }
        }

    /**
     * The line color in integer
     */
    var lineColor: Int = Color.parseColor(DEFAULT_LINE_COLOR)
        set(value) {
            if (value != field) {
                field = value
                paint.color = value
                invalidate()
            }
        }

    /**
     * The width of the lines
     */
    var lineWidth: Float = DEFAULT_LINE_WIDTH
        set(value) {
            if (value != field) {
                field = value.coerceAtLeast(0f)
                paint.strokeWidth = field
                invalidate()
            }
        }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // the setters skip unchanged values, so the defaults must be applied here
        color = lineColor
        strokeWidth = lineWidth
    }

    private var contentWidth: Float = 0f

    private var contentHeight: Float = 0f

    private var startX: Float = 0f

    private var endX: Float = 0f

    private var startY: Float = 0f

    private var endY: Float = 0f

    /**
     * This block must stay below the paint declaration. Property initializers and init blocks run
     * in source order, and the setters called here use paint.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GridLineView,
            defStyleAttr, 0)
        try {
            horizontalLines = a.getInt(R.styleable.GridLineView_horizontalLines, DEFAULT_HORIZONTAL_LINES)
            verticalLines = a.getInt(R.styleable.GridLineView_verticalLines, DEFAULT_VERTICAL_LINES)
            lineColor = a.getColor(R.styleable.GridLineView_lineColor, Color.parseColor(DEFAULT_LINE_COLOR))
            // Read as a plain float in pixels, with no dimension conversion.
            lineWidth = a.getFloat(R.styleable.GridLineView_lineWidth, DEFAULT_LINE_WIDTH)
        } finally {
            // Inside finally, so the TypedArray is recycled even if a read throws.
            a.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The content area excludes padding. It can be zero or negative when padding exceeds the
        // size, and onDraw then skips that direction.
        contentWidth = (w - paddingLeft - paddingRight).toFloat()
        startX = paddingLeft.toFloat()
        endX = startX + contentWidth

        contentHeight = (h - paddingTop - paddingBottom).toFloat()
        startY = paddingTop.toFloat()
        endY = startY + contentHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw horizontal lines
        if (horizontalLines > 0 && contentHeight > 0f) {
            // n lines split the content into n + 1 equal bands. With 2 lines over 300 px, lines
            // fall 100 and 200 px below startY.
            val deltaY = contentHeight / (horizontalLines + 1)
            for (i in 1..horizontalLines) {
                val y = startY + deltaY * i
                canvas.drawLine(startX, y, endX, y, paint)
            }
        }

        // draw vertical lines
        if (verticalLines > 0 && contentWidth > 0f) {
            val deltaX = contentWidth / (verticalLines + 1)
            for (i in 1..verticalLines) {
                val x = startX + deltaX * i
                canvas.drawLine(x, startY, x, endY, paint)
            }
        }
    }
}
