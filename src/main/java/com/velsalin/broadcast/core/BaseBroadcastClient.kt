/*
 * An abstract base for a broadcast client that runs its lifecycle as a state machine over
 * BroadcastState. Each public lifecycle call first checks a can* flag on currentState, then calls
 * the matching perform* hook in the subclass, then publishes the new state to listeners. In
 * prepare the network monitor is started and the config is fetched from the provider. The subclass
 * reports readiness through notifyPrepared, which turns on the controllers and moves the client to
 * PREPARED. Stats live in a MutableStateFlow that emitStats updates, and network changes are
 * folded into those stats. release tears everything down and then dispatches RELEASED.
 */
package com.velsalin.broadcast.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.velsalin.broadcast.core.BroadcastState.IDLE
import com.velsalin.broadcast.core.BroadcastState.PAUSED
import com.velsalin.broadcast.core.BroadcastState.PREPARED
import com.velsalin.broadcast.core.BroadcastState.RELEASED
import com.velsalin.broadcast.core.BroadcastState.RESUMED
import com.velsalin.broadcast.core.BroadcastState.STARTED
import com.velsalin.broadcast.core.BroadcastState.STOPPED
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.logger.Logger
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter

@Suppress("unused")
abstract class BaseBroadcastClient(
    protected val context: Application,
    private val provider: ConfigProvider
) : IBroadcastClient {

    /**
     * The tag is built from the runtime subclass name, so each concrete client logs under its own
     * tag.
     */
    protected val logger: Logger by lazy {
        Logger.getLogger("LS-${this::class.java.simpleName}")
    }

    private val networkMonitor: NetworkMonitor by lazy {
        NetworkMonitor(context)
    }

    protected fun isNetworkAvailable(): Boolean = networkMonitor.isNetworkAvailable()

    /**
     * Listeners are kept in sets, so adding the same listener twice registers it only once.
     */
    private val stateListeners = mutableSetOf<IBroadcastClient.OnBroadcastStateChangeListener>()

    private val eventListeners = mutableSetOf<IBroadcastClient.EventListener>()

    /**
     * These are null before prepare and after release. prepare sets the broadcast config, start
     * sets the stream config, and release clears both.
     */
    protected val broadcastConfig: BroadcastConfig?
        get() = _broadcastConfig

    private var _broadcastConfig: BroadcastConfig? = null

    protected val streamConfig: StreamConfig?
        get() = _streamConfig

    private var _streamConfig: StreamConfig? = null

    protected var videoContainer: VideoContainer? = null

    /**
     * Only dispatchBroadcastState writes this value.
     */
    final override var currentState: BroadcastState = IDLE
        private set

    protected val mainHandler: Handler = Handler(Looper.getMainLooper())

    protected var lastBroadcastEvent: BroadcastEvent? = null

    /**
     * Together with the next two flags, this holds the snapshot that saveControllerState takes and
     * restoreControllerState puts back.
     */
    private var cameraEnabled = false

    private var microphoneEnabled = false

    private var beautyFilterEnabled = false

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * These timings take effect only after autoPauseAndResume attaches the observer.
     */
    internal var pauseTiming = Lifecycle.Event.ON_PAUSE

    internal var resumeTiming = Lifecycle.Event.ON_RESUME

    /**
     * The when checks pauseTiming first. If both timings are the same event, only pause runs. If
     * pauseTiming is ON_DESTROY, that branch matches before the one that removes the observer.
     */
    private val lifecycleObserver by lazy {
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    pauseTiming -> {
                        pause()
                    }
                    resumeTiming -> {
                        resume(true)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        source.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Actions are keyed by name, so registering a name again replaces the earlier action. All
     * actions are dropped on release.
     */
    protected val suspendActions = mutableMapOf<String, suspend () -> Unit>()

    override fun performAddImageOverlay(location: ImageLocation) {
    }

    /**
     * The implementation must call prepareNotifier with its result, either synchronously or later.
     * The state reaches PREPARED only when true is reported.
     */
    @Throws(IOException::class)
    protected abstract fun performPrepare(
        container: VideoContainer,
        config: BroadcastConfig,
        owner: LifecycleOwner,
        prepareNotifier: (Boolean) -> Unit
    )

    protected abstract fun performStart(config: StreamConfig)

    protected abstract fun performStop()

    @Throws(IOException::class)
    protected abstract fun performRelease()

    /**
     * The property is lazy, so clientType is read on first use rather than during base-class
     * construction.
     */
    private val _stats: MutableStateFlow<Stats> by lazy {
        MutableStateFlow<Stats>(
            when (clientType) {
                ClientType.BASIC -> Stats.emptyBasicClientStats
                else -> Stats.emptyPremiumClientStats
            }
        )
    }

    // The empty placeholder stats are never passed on to collectors.
    override val stats: Flow<Stats> = _stats.asSharedFlow().filter {
        // The identity check drops only the two placeholder instances. A copy with equal contents
        // is a distinct object and still passes.
        it !== Stats.emptyBasicClientStats
                && it !== Stats.emptyPremiumClientStats
    }

    /**
     * Any failure here is logged and swallowed, and currentState stays unchanged.
     */
    final override fun prepare(container: VideoContainer, owner: LifecycleOwner) {
        if (currentState.canPrepare) {
            try {
                networkMonitor.addOnNetworkChangeListener(
                    this@BaseBroadcastClient::onNetworkChanged
                )

                networkMonitor.start(owner)

                _broadcastConfig = provider.provide(clientType)

                videoContainer = container

                this@BaseBroadcastClient.lifecycleOwner = owner

                // If the provider returned null, the !! throws and the catch below logs the error.
                performPrepare(container, broadcastConfig!!, owner, ::notifyPrepared)
            } catch (t: Throwable) {
                logger.e { "Prepare failed, error: $t" }
            }
        }
    }

    /**
     * canPrepare is checked again because the notifier may arrive after the state has changed. A
     * false result only logs a warning.
     */
    internal fun notifyPrepared(prepared: Boolean) {
        if (currentState.canPrepare) {
            if (prepared) {
                cameraController.apply {
                    enabled = true
                    lensFacing = broadcastConfig!!.defaultLensFacing
                }
                microphoneController.apply {
                    enabled = true
                    monitorVolumeEnabled = true
                }
                beautyController.apply {
                    enabled = true
                }

                dispatchBroadcastState(PREPARED)
            } else {
                logger.w { "Prepare failed!" }
            }
        }
    }

    /**
     * The stream config is stored before performStart, so the subclass can read streamConfig. If
     * performStart throws, the config stays stored but the state does not become STARTED.
     */
    final override fun start(config: StreamConfig) {
        if (currentState.canStart) {
            try {
                _streamConfig = config

                performStart(config)

                dispatchBroadcastState(STARTED)
            } catch (t: Throwable) {
                logger.e { "Start failed, error: $t" }
            }
        }
    }

    final override fun pause() {
        if (currentState.canPause) {
            try {
                // The snapshot is taken before performPause turns the camera and microphone off.
                // That way resume(true) restores the flags from before the pause, not the disabled
                // ones.
                saveControllerState()

                performPause()

                dispatchBroadcastState(PAUSED)
            } catch (t: Throwable) {
                logger.e { "Pause failed, error: $t" }
            }
        }
    }

    final override fun saveControllerState() {
        cameraEnabled = cameraController.enabled
        microphoneEnabled = microphoneController.enabled
        beautyFilterEnabled = beautyController.enabled
    }

    final override fun restoreControllerState() {
        cameraController.enabled = cameraEnabled
        microphoneController.enabled = microphoneEnabled
        beautyController.enabled = beautyFilterEnabled
    }

    /**
     * The lifecycle observer passes true here. With false, the default performResume turns the
     * camera and microphone on and leaves the beauty filter alone.
     */
    final override fun resume(restoreControllerState: Boolean) {
        if (currentState.canResume) {
            try {
                performResume(restoreControllerState)

                dispatchBroadcastState(RESUMED)
            } catch (t: Throwable) {
                logger.e { "Resume failed, error: $t" }
            }
        }
    }

    /**
     * Only the microphone and camera are disabled here. The beauty controller keeps its enabled
     * flag.
     */
    final override fun stop() {
        if (currentState.canStop) {
            try {
                performStop()

                microphoneController.apply {
                    enabled = false
                }
                cameraController.apply {
                    enabled = false
                }

                dispatchBroadcastState(STOPPED)
            } catch (t: Throwable) {
                logger.e { "Stop failed, error: $t" }
            }
        }
    }

    /**
     * No state check guards release, so it runs even when the client is already released. If any
     * step throws, the rest of the teardown is skipped, but RELEASED is still dispatched.
     */
    final override fun release() {
        try {
            networkMonitor.stop()

            lastBroadcastEvent = null
            // Event listeners are cleared at the start. State listeners are cleared only after
            // RELEASED is dispatched, so they still receive it.
            eventListeners.clear()

            lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
            lifecycleOwner = null

            microphoneController.release()
            cameraController.release()
            beautyController.release()
            clearVideoPreview()

            videoContainer = null

            _broadcastConfig = null
            _streamConfig = null

            suspendActions.clear()

            performRelease()
        } catch (t: Throwable) {
            logger.e { "Release failed, error: $t" }
        }

        dispatchBroadcastState(RELEASED)

        stateListeners.clear()
    }

    /**
     * Before prepare there is no owner, so only the timings are stored. prepare does not attach
     * the observer itself, so this call takes effect only once an owner is set.
     */
    final override fun autoPauseAndResume(pauseTiming: Lifecycle.Event, resumeTiming: Lifecycle.Event) {
        this.pauseTiming = pauseTiming
        this.resumeTiming = resumeTiming

        lifecycleOwner?.lifecycle?.run {
            // The observer is removed before it is added again, so repeated calls never register
            // it twice.
            removeObserver(lifecycleObserver)
            addObserver(lifecycleObserver)
        }
    }

    final override fun registerSuspendAction(action: String, call: suspend () -> Unit) {
        suspendActions[action] = call
    }

    final override fun unregisterSuspendAction(action: String) {
        suspendActions.remove(action)
    }

    final override fun addOnBroadcastStateChangeListener(listener: IBroadcastClient.OnBroadcastStateChangeListener) {
        stateListeners.add(listener)
    }

    final override fun removeOnBroadcastStateChangeListener(listener: IBroadcastClient.OnBroadcastStateChangeListener) {
        stateListeners.remove(listener)
    }

    final override fun addEventListener(listener: IBroadcastClient.EventListener) {
        eventListeners += listener
    }

    final override fun removeEventListener(listener: IBroadcastClient.EventListener) {
        eventListeners -= listener
    }

    /**
     * The first network change copies a placeholder into a new object. That object is no longer
     * filtered out, so it becomes the first stats value that collectors see.
     */
    protected open fun onNetworkChanged(info: NetworkMonitor.Info) {
        emitStats {
            when (it) {
                is Stats.BasicClientStats -> {
                    it.copy (
                        networkType = info.type,
                        networkAvailable = info.available
                    )
                }

                is Stats.PremiumClientStats -> {
                    it.copy (
                        networkType = info.type,
                        networkAvailable = info.available
                    )
                }
            }
        }
    }

    /**
     * The block is applied to the current value, and the result replaces it. tryEmit on a
     * MutableStateFlow always succeeds. If the result equals the current value, the flow emits
     * nothing.
     */
    protected fun emitStats(block: (Stats) -> Stats) {
        _stats.tryEmit(
            _stats.value.run(block)
        )
    }

    /**
     * This requires prepare to have set videoContainer. Otherwise the !! throws.
     */
    protected fun checkIfUserIsExsit(uid: Int): Boolean {
        return videoContainer!!.checkIsUserIsExist(uid)
    }

    /**
     * A null view removes the video for that uid, and a non-null view adds it. A uid of 0 and
     * isLocal true are the defaults.
     */
    protected open fun displayVideoPreview(
        videoPreview: View?,
        uid: Int = 0,
        isLocal: Boolean = true
    ) {
        if (videoPreview != null) {
            videoContainer?.addUserVideo(uid, videoPreview, isLocal)
        } else {
            videoContainer?.removeUserVideo(uid, isLocal)
        }
    }

    private fun clearVideoPreview() {
        videoContainer?.removeAllViews()
    }

    protected fun updateAudioVolume(volume: Int, min: Int = 0, max: Int) {
        microphoneController.dispatchVolume(volume, min, max)
    }

    /**
     * The default pause turns off only the camera and microphone.
     */
    protected open fun performPause() {
        cameraController.apply {
            enabled = false
        }

        microphoneController.apply {
            enabled = false
        }
    }

    protected open fun performResume(restoreControllerState: Boolean) {
        if (restoreControllerState) {
            restoreControllerState()
        } else {
            cameraController.apply {
                enabled = true
            }

            microphoneController.apply {
                enabled = true
            }
        }
    }

    /**
     * lastBroadcastEvent is updated at once on the calling thread. Listeners are notified later,
     * on the main thread, through launchMain.
     */
    protected fun dispatchBroadcastEvent(event: BroadcastEvent) {
        lastBroadcastEvent = event

        launchMain {
            eventListeners.forEach {
                it.onReceivedEvent(event)
            }
        }
    }

    /**
     * The state is updated before the listeners are called, so inside a listener currentState
     * already equals the new state. Listeners run on the calling thread.
     */
    private fun dispatchBroadcastState(state: BroadcastState) {
        currentState = state
        stateListeners.forEach {
            it.onBroadcastStateChanged(state)
        }
    }
}
