/*
 * Shows a seven-step voice level icon in a FrameLayout, choosing a drawable for level 0 to 6 from
 * an amplitude scaled against fullAmplitude. While started, amplitudes come from polling
 * voiceSource on the view's message queue every REFRESH_INTERVAL milliseconds, or are pushed in
 * through updateVoice. start and stop flip a two-value state that guards both paths, and attachTo
 * ties them to a lifecycle owner's resume and pause. voiceSource must be set before start for
 * polling to begin, and only fullAmplitude survives a saved-state round trip.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A helper view for showing voice indicator.
 */
class VoiceIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val VOICE_LEVEL_0 = 0
        private const val VOICE_LEVEL_1 = 1
        private const val VOICE_LEVEL_2 = 2
        private const val VOICE_LEVEL_3 = 3
        private const val VOICE_LEVEL_4 = 4
        private const val VOICE_LEVEL_5 = 5
        private const val VOICE_LEVEL_6 = 6
        private const val STATE_STOPPED = 0
        private const val STATE_STARTED = 1
        private const val REFRESH_INTERVAL: Long = 200
        private const val DEFAULT_FULL_AMPLITUDE = 12000
    }

    private var state = STATE_STOPPED
    private val indicator: AppCompatImageView
    /**
     * Built lazily and only once, so attachTo can remove and re-add the same instance; on destroy
     * it stops polling and unregisters itself.
     */
    private val observer by lazy {
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> start()
                    Lifecycle.Event.ON_PAUSE -> stop()
                    Lifecycle.Event.ON_DESTROY -> {
                        stop()
                        source.lifecycle.removeObserver(this)
                    }
                    else -> {/* don't handle other callbacks */
                    }
                }
            }
        }
    }

    /**
     * Full amplitude, max value of amplitude.
     */
    var fullAmplitude: Int = DEFAULT_FULL_AMPLITUDE
        set(value) {
            // The bound keeps the division in evalVoiceLevel away from zero; it also covers the
            // XML attribute and restored state, since both assign through this setter.
            require(value > 0) { "The fullAmplitude must be greater than 0" }
            field = value
        }

    /**
     * lateinit must be initialized first, see [VoiceSource]
     */
    lateinit var voiceSource: VoiceSource

    /**
     * Reads the current amplitude, redraws, then posts itself again, so it repeats until stop
     * removes it from the queue.
     */
    private val updateIconRunnable = object : Runnable {
        override fun run() {
            updateVoiceIcon(voiceSource.getCurrentAmplitude())
            postDelayed(this, REFRESH_INTERVAL)
        }
    }

    init {
        indicator = AppCompatImageView(context).also {
            it.id = generateViewId()
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // Assigning through the fullAmplitude setter means a non-positive XML value throws here;
        // recycle returns the typed array once it has been read.
        context.obtainStyledAttributes(attrs, R.styleable.VoiceIndicator)
            .apply {
                fullAmplitude = getInt(R.styleable.VoiceIndicator_fullAmplitude, DEFAULT_FULL_AMPLITUDE)
                recycle()
            }
    }

    /**
     * Attach this view to the Activity or Fragment, among which, need to call super.onResume() / super.onPause
     */
    fun attachTo(owner: LifecycleOwner) {
        val lifecycle = owner.lifecycle
        // Removing first keeps a second attachTo on the same owner from registering the observer
        // twice.
        lifecycle.removeObserver(observer)
        lifecycle.addObserver(observer)
    }

    fun start() {
        if (state != STATE_STARTED) {
            state = STATE_STARTED
            // If voiceSource is unset, execute returns without polling but state is already
            // started, so a further start does nothing until stop is called.
            execute()
        }
    }

    fun stop() {
        if (state != STATE_STOPPED) {
            state = STATE_STOPPED
            removeCallbacks(updateIconRunnable)
            // Resets the icon to level 0 so a stopped indicator shows silence.
            updateVoiceIcon(0)
        }
    }

    fun setIndicatorActivated(activated: Boolean) {
        if (activated) {
            start()
        } else {
            stop()
        }
    }

    private fun execute() {
        if (!this::voiceSource.isInitialized) {
            return
        }
        // On the main thread the first update runs at once; from any other thread it is posted to
        // the view's queue instead.
        if (Looper.getMainLooper().isCurrentThread) {
            updateIconRunnable.run()
        } else {
            post(updateIconRunnable)
        }
    }

    /**
     * Push-style input that can be used alongside or instead of polling; it is ignored while
     * stopped.
     */
    fun updateVoice(volume: Int) {
        if (state == STATE_STARTED) {
            updateVoiceIcon(volume)
        }
    }

    private fun updateVoiceIcon(amplitude: Int) {
        val level = evalVoiceLevel(amplitude)
        val icon = getVoiceIcon(level)
        indicator.setImageResource(icon)
    }

    /**
     * Maps into 0..6 with integer division: with fullAmplitude 12000, amplitude 5000 gives 5000 *
     * 6 / 12000 = 2 and 11999 gives 5, so level 6 needs an amplitude at or above fullAmplitude.
     */
    private fun evalVoiceLevel(amplitude: Int): Int {
        return when {
            amplitude <= 0 -> VOICE_LEVEL_0
            amplitude >= fullAmplitude -> VOICE_LEVEL_6
            else -> amplitude * VOICE_LEVEL_6 / fullAmplitude
        }
    }

    /**
     * Levels coming from evalVoiceLevel never reach the throwing branch.
     */
    private fun getVoiceIcon(level: Int): Int {
        return when (level) {
            VOICE_LEVEL_0 -> R.drawable.broadcast_core_ic_voice_0
            VOICE_LEVEL_1 -> R.drawable.broadcast_core_ic_voice_1
            VOICE_LEVEL_2 -> R.drawable.broadcast_core_ic_voice_2
            VOICE_LEVEL_3 -> R.drawable.broadcast_core_ic_voice_3
            VOICE_LEVEL_4 -> R.drawable.broadcast_core_ic_voice_4
            VOICE_LEVEL_5 -> R.drawable.broadcast_core_ic_voice_5
            VOICE_LEVEL_6 -> R.drawable.broadcast_core_ic_voice_6
            else -> throw IllegalArgumentException("level must be [0, 6]")
        }
    }

    /**
     * Only fullAmplitude is saved; the started state is not, so start has to be called again after
     * a restore.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val state = VoiceSavedState(super.onSaveInstanceState())
        state.fullAmplitude = fullAmplitude
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is VoiceSavedState -> {
                super.onRestoreInstanceState(state.superState)
                fullAmplitude = state.fullAmplitude
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    class VoiceSavedState : BaseSavedState {
        var fullAmplitude = DEFAULT_FULL_AMPLITUDE

        /**
         * Reads in the same order writeToParcel writes: superclass data first, then fullAmplitude.
         */
        private constructor(parcel: Parcel) : super(parcel) {
            fullAmplitude = parcel.readInt()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(fullAmplitude)
        }

        companion object CREATOR : Parcelable.Creator<VoiceSavedState> {
            override fun createFromParcel(parcel: Parcel): VoiceSavedState {
                return VoiceSavedState(parcel)
            }

            override fun newArray(size: Int): Array<VoiceSavedState?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Polled on each refresh tick; values at or below 0 show level 0.
     */
    interface VoiceSource {
        fun getCurrentAmplitude(): Int
    }
}
