package com.velsalin.camera.baseui.livestream.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer

class FireworkChronometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Chronometer(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_RESUMED = 2
        const val STATE_PAUSED = 3
        const val STATE_STOPPED = 4
    }

    val state: Int
        get() = _state

    private var _state: Int = STATE_IDLE

    private var recordedTime: Long = -1

    override fun start() {
        super.start()
        _state = STATE_STARTED
    }

    override fun stop() {
        super.stop()
        _state = STATE_STOPPED
    }

    fun pause() {
        if (_state == STATE_STARTED || _state == STATE_RESUMED) {
            // Records the elapsed time so resume can shift base by the paused duration. With base
            // 1000 and a pause at 6000, 5000 is stored. A resume at 9000 sets base to 4000, so the
            // display continues from 5 s.
            recordedTime = SystemClock.elapsedRealtime() - base
            stop()
            // stop() sets STOPPED, so the paused state must be written after it.
            _state = STATE_PAUSED
        }
    }

    fun resume() {
        if (_state == STATE_PAUSED) {
            base = SystemClock.elapsedRealtime() - recordedTime
            recordedTime = -1
            start()
            // start() sets STARTED, so RESUMED is written after it.
            _state = STATE_RESUMED
        }
    }
}
