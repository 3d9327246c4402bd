/*
 * Tracks the device's active network and publishes its type, availability and signal level to
 * registered listeners and through two state flows. Subclasses supply the snapshot in
 * getNetworkInfo and attach their own change sources in performStart and performStop, while this
 * class listens to cellular signal strength itself. Change events funnel into
 * notifyNetworkChanged, which debounces on the owner's lifecycle scope, then informs listeners,
 * stores the new Info and moves the state to MONITORING. No refresh runs until start has set an
 * owner, and stop releases the telephony listener and drops all registered listeners.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class NetworkMonitor protected constructor(protected val context: Context) {

    enum class Type {
        WIFI, CELLULAR, OTHER, NONE
    }

    enum class Level {
        BAD, LOW, MEDIUM, HIGH, EXCELLENT, UNKNOWN
    }

    enum class State {
        IDLE, CHECKING, MONITORING, RELEASED
    }

    /**
     * level is -1 when unknown or when the network is not available.
     */
    data class Info(val type: Type, val available: Boolean, val level: Int)

    fun interface OnNetworkChangedListener {
        fun onNetworkChanged(info: Info)
    }

    private var updateJob: Job? = null

    protected val connectivityManager by lazy {
        context.getSystemService(ConnectivityManager::class.java)
    }
    protected val telephonyManager by lazy {
        context.getSystemService(TelephonyManager::class.java)
    }
    protected val wifiManager by lazy {
        context.getSystemService(WifiManager::class.java)
    }

    /**
     * A set, so adding the same listener twice registers it once; it is not synchronized, and the
     * refresh iterates it on the main dispatcher.
     */
    private val listeners = mutableSetOf<OnNetworkChangedListener>()

    protected var owner: LifecycleOwner? = null

    /**
     * Posts telephony callbacks to the main looper, so signal updates reach notifyNetworkChanged
     * on the main thread.
     */
    private val mainExecutor by lazy {
        val handler = Handler(Looper.getMainLooper())
        Executor { command -> handler.post(command) }
    }

    /**
     * Lazy, but infoFlow below reads it during construction, so getNetworkInfo runs inside the
     * base constructor, before subclass properties are initialized.
     */
    private val _infoFlow: MutableStateFlow<Info> by lazy {
        MutableStateFlow(getNetworkInfo())
    }
    val infoFlow: StateFlow<Info> = _infoFlow.asStateFlow()

    /**
     * Fallback cellular level, refreshed by start and by every signal strength callback.
     */
    protected var lastCellularQualityLevel = -1

    private val _stateFlow: MutableStateFlow<State> = MutableStateFlow(State.IDLE)
    val stateFlow: StateFlow<State> = _stateFlow.asStateFlow()

    val currentNetworkInfo: Info
        get() = _infoFlow.value

    val currentNetworkType: Type
        get() = _infoFlow.value.type

    fun start(lifecycleOwner: LifecycleOwner) {
        // A second start while running is ignored; after stop clears owner, start works again.
        if (owner != null) {
            return
        }
        owner = lifecycleOwner
        val info = _infoFlow.value
        // Seeds the fallback from the first snapshot, e.g. a CELLULAR Info with level 3 makes 3
        // the cached level.
        if (info.type == Type.CELLULAR) {
            lastCellularQualityLevel = info.level
        }
        updateState(State.CHECKING)

        startListenSignalStrength()

        performStart(lifecycleOwner)
    }

    private fun startListenSignalStrength() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (signalStrengthCallback == null) {
                signalStrengthCallback = SignalStrengthsCallback()
                telephonyManager.registerTelephonyCallback(mainExecutor, signalStrengthCallback!!)
            }
        } else {
            if (signalStrengthListener == null) {
                signalStrengthListener = SignalStrengthListener()
                telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
            }
        }
    }

    private fun stopListenSignalStrength() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            signalStrengthCallback?.let {
                telephonyManager.unregisterTelephonyCallback(it)
                signalStrengthCallback = null
            }
        } else {
            signalStrengthListener?.let {
                telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
                signalStrengthListener = null
            }
        }
    }

    fun stop() {
        if (owner == null) {
            return
        }
        stopListenSignalStrength()

        performStop()

        // Listeners do not survive stop and must be added again after a new start.
        listeners.clear()
        owner = null
        updateJob?.cancel()
        updateJob = null
        updateState(State.RELEASED)
    }

    fun addOnNetworkChangeListener(listener: OnNetworkChangedListener) {
        listeners.add(listener)
    }

    fun removeOnNetworkChangedListener(listener: OnNetworkChangedListener) {
        listeners.remove(listener)
    }

    fun isNetworkAvailable() =
        connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false

    fun forceCheck() {
        // Without an owner the state still becomes CHECKING, but no refresh follows.
        updateState(State.CHECKING)
        notifyNetworkChanged()
    }

    private fun updateState(state: State) {
        _stateFlow.value = state
    }

    protected fun getCellularQualityLevel(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A live reading wins from P on, with the cache used when signalStrength is null.
            telephonyManager.signalStrength?.level ?: lastCellularQualityLevel
        } else {
            lastCellularQualityLevel
        }

    protected abstract fun getNetworkInfo(): Info

    protected abstract fun performStart(owner: LifecycleOwner)

    protected abstract fun performStop()

    protected fun notifyNetworkChanged() {
        // Cancelling the pending job restarts the 500 ms window, so a burst of events yields one
        // refresh; with no owner nothing launches and updateJob becomes null.
        updateJob?.cancel()
        // Debounce: only the last change within 500 ms is reported
        updateJob = owner?.lifecycleScope?.launch(Dispatchers.Main) {
            delay(500)
            val info = getNetworkInfo()
            // Listeners run before the flow is updated, so inside a callback currentNetworkInfo
            // still returns the previous Info.
            listeners.forEach { it.onNetworkChanged(info) }
            _infoFlow.value = info
            updateState(State.MONITORING)
        }
    }

    private fun notifyCellularQualityChanged(qualityLevel: Int) {
        lastCellularQualityLevel = qualityLevel
        // Judged by the last published type: on Wi-Fi the new level is only cached for a later
        // switch to cellular.
        if (currentNetworkInfo.type == Type.CELLULAR) {
            notifyNetworkChanged()
        }
    }

    companion object {
        /**
         * NetworkMonitor(context) always builds the broadcast-based NetworkMonitorImpl.
         */
        operator fun invoke(context: Context): NetworkMonitor =
                NetworkMonitorImpl(context)
    }

    private var signalStrengthCallback: SignalStrengthsCallback? = null
    private var signalStrengthListener: SignalStrengthListener? = null

    @RequiresApi(Build.VERSION_CODES.S)
    private inner class SignalStrengthsCallback : TelephonyCallback(),
            TelephonyCallback.SignalStrengthsListener {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            notifyCellularQualityChanged(signalStrength.level)
        }
    }

    @Suppress("deprecation")
    private inner class SignalStrengthListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            notifyCellularQualityChanged(signalStrength.level)
        }
    }
}
