/*
 * A Chronometer that can pause and resume without losing elapsed time, tracked by a small state
 * machine. start always counts from zero, while pause stores the elapsed time and resume moves
 * base back by that amount. setTimerActivated maps an on/off flag onto these calls.
 */
package com.velsalin.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer

class FireworkChronometer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : Chronometer(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_RESUMED = 2
        const val STATE_PAUSED = 3
        const val STATE_STOPPED = 4
    }

    /**
     * It can only be changed by the methods below; the values are the STATE_ constants.
     */
    var state: Int = STATE_IDLE
        private set
    /**
     * Elapsed milliseconds saved at the last pause; it is -1 until the first pause.
     */
    private var recordedTime = -1L

    override fun start() {
        // Resetting base means that start always shows zero, even after a pause or stop.
        this.base = SystemClock.elapsedRealtime()
        realStart()
        state = STATE_STARTED
    }

    override fun stop() {
        realStop()
        state = STATE_STOPPED
    }

    fun pause() {
        if (state == STATE_STARTED || state == STATE_RESUMED) {
            // Example: base 10000 and now 15000 give recordedTime 5000.
            recordedTime = SystemClock.elapsedRealtime() - this.base
            realStop()
            state = STATE_PAUSED
        }
    }

    fun resume() {
        if (state == STATE_PAUSED) {
            // Resuming at 20000 with recordedTime 5000 sets base to 15000, so the display carries
            // on from 5 s.
            this.base = SystemClock.elapsedRealtime() - recordedTime
            realStart()
            state = STATE_RESUMED
        }
    }

    fun setTimerActivated(activated: Boolean) {
        if (activated) {
            when (state) {
                // Turning the timer on restarts it from idle or stopped, but continues from
                // paused; if it is already running, nothing happens.
                STATE_IDLE, STATE_STOPPED -> {
                    start()
                }

                STATE_PAUSED -> {
                    resume()
                }
            }
        } else {
            when (state) {
                // Turning it off only pauses a running timer and never stops it.
                STATE_STARTED, STATE_RESUMED -> {
                    pause()
                }
            }
        }
    }

    /**
     * These call the Chronometer's own start and stop, skipping the overrides above so that base
     * and state are left alone.
     */
    @SuppressLint("MissingSuperCall")
    private fun realStart() {
        super.start()
    }

    @SuppressLint("MissingSuperCall")
    private fun realStop() {
        super.stop()
    }
}
