package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts down whole seconds, showing each number with a shrink-and-fade-in animation.
 */
class TimeDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface DownTimeWatcher {
        /**
         * Each second shown, with the seconds left.
         */
        fun onTime(restTime: Int)

        /**
         * The last second shown.
         */
        fun onLastTime(restTime: Int)

        /**
         * The countdown ran out; id is this view's id.
         */
        fun onLastTimeFinish(id: Int)
    }

    private var watcher: DownTimeWatcher? = null

    private var restTime = 0

    private val tick = Runnable { showRestTime() }

    fun setOnTimeDownListener(listener: DownTimeWatcher?) {
        watcher = listener
    }

    /**
     * Starts over from seconds: 3 shows 3, 2 and 1, one a second, then reports the finish.
     */
    fun downSecond(seconds: Int) {
        removeCallbacks(tick)
        restTime = seconds
        showRestTime()
    }

    private fun showRestTime() {
        if (restTime <= 0) {
            text = ""
            watcher?.onLastTimeFinish(id)
            return
        }
        text = restTime.toString()
        watcher?.onTime(restTime)
        if (restTime == 1) watcher?.onLastTime(restTime)
        playDefaultAnimate()
        restTime--
        postDelayed(tick, 1000)
    }

    private fun playDefaultAnimate() {
        animate().cancel()
        scaleX = 1.5f
        scaleY = 1.5f
        alpha = 0f
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500).start()
    }

    /**
     * Stops the countdown and its animation, leaving the view at rest.
     */
    fun closeDefaultAnimate() {
        removeCallbacks(tick)
        animate().cancel()
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
    }

    fun destroy() {
        closeDefaultAnimate()
        watcher = null
    }
}
