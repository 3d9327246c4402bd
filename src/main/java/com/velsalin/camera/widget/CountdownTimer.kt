/*
 * A centered text view that counts down whole seconds, with a shrinking animation on each number
 * and hidden once it finishes. startCountDown builds a private CountDownTimer and gives it the
 * callbacks stored at that moment. The timer writes the number into the view and passes it to the
 * caller's onTick; when it runs out it reports 0 and calls onFinish.
 */
package com.velsalin.camera.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView

class CountdownTimer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * This holds the running countdown, or null when none has started or it was cancelled.
     */
    private var timer: Timer? = null
    private var onTick: (Int) -> Unit = {}
    private var onFinish = {}

    init {
        // Text align to center
        gravity = Gravity.CENTER
    }

    /**
     * @param initCount : default unit is "Second"
     */
    fun startCountDown(initCount: Int) {
        require(initCount > 0) { "initCount must be greater than 0" }
        // Any running countdown is cancelled first, so that two timers never write to the view.
        timer?.cancel()
        // Callbacks are captured here, so onTick or onFinish must be set before this call to
        // affect this countdown.
        timer = Timer(initCount, this, onTick, onFinish)
        timer?.startCountDown()
    }

    fun cancelCountDown() {
        timer?.cancel()
        timer = null
        // Cancelling hides the view at once, and neither callback is called.
        visibility = View.GONE
    }

    fun onTick(onTick: (Int) -> Unit) {
        this.onTick = onTick
    }

    fun onFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    private class Timer(
        initCount: Int, val textView: AppCompatTextView, val onTick: (Int) -> Unit, val onFinish: () -> Unit
    ) : CountDownTimer(initCount * 1000L, 1000) {

        /**
         * One animation is reused for each tick and lasts one tick, shrinking the text to 60%
         * about its center.
         */
        private val animation: ScaleAnimation by lazy {
            ScaleAnimation(
                1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply { duration = 1000 }
        }

        fun startCountDown() {
            textView.visibility = View.VISIBLE
            start()
        }

        override fun onTick(millisUntilFinished: Long) {
            // The first tick comes with just under the full time, for example 2998 ms for a count
            // of 3, which gives 2 + 1 = 3; the +1 turns the truncated seconds into the display 3,
            // 2, 1.
            val num = (millisUntilFinished / 1000).toInt() + 1
            textView.text = num.toString()
            textView.startAnimation(animation)
            onTick.invoke(num)
        }

        override fun onFinish() {
            textView.text = ""
            textView.visibility = View.GONE
            // Reports 0 to onTick before onFinish, so that a tick listener sees the count end.
            onTick.invoke(0)
            onFinish.invoke()
        }
    }
}
