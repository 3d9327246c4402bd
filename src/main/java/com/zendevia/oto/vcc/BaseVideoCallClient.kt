/*
 * Runs a video call client through a state machine (prepare, start, pause, resume, stop, release,
 * reset) and leaves the engine-specific work to subclasses through the perform* hooks. Each public
 * step first checks a can* flag on the current state, then calls its hook, and sets the next state
 * only when the hook returns true. Any exception is logged and the step returns false. Around the
 * hooks it switches the camera, microphone and beauty filter controllers, saving their settings on
 * pause and restoring them on resume. Events go out through a shared flow.
 */
package com.zendevia.oto.vcc

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.vcc.widget.PreviewContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal abstract class BaseVideoCallClient(
    protected val context: Application,
    protected val scope: CoroutineScope,
    private val provider: VideoCallConfigProvider
) : VideoCallClient {

    internal val logger by lazy { Logger.getLogger(this) }

    protected var previewContainer: PreviewContainer? = null
    protected var lifecycleOwner: LifecycleOwner? = null
    protected var videoCallConfig: VideoCallConfig? = null

    /**
     * Built on first use, which is normally the first pause, from the controllers' values at that
     * moment. After that it is one mutable snapshot that each save overwrites and each restore
     * reads.
     */
    private val controllerState by lazy {
        ControllerState(
            cameraEnabled = cameraController.isEnabled,
            cameraLensFacing = cameraController.lensFacing,
            microphoneEnabled = microphoneController.isEnabled,
            monitorVolumeEnabled = microphoneController.isMonitorVolumeEnabled,
            beautyFilterEnabled = beautyFilterController.isEnabled
        )
    }
    /**
     * The default callback copies every controller setting into the snapshot.
     * onSaveControllerState(block) replaces it, so a custom block decides which fields are saved
     * and which keep their earlier values.
     */
    private var onSaveControllerState: (ControllerState) -> Unit = {
        it.cameraEnabled = cameraController.isEnabled
        it.cameraLensFacing = cameraController.lensFacing
        it.microphoneEnabled = microphoneController.isEnabled
        it.monitorVolumeEnabled = microphoneController.isMonitorVolumeEnabled
        it.beautyFilterEnabled = beautyFilterController.isEnabled
    }

    // State
    private val _stateFlow: MutableStateFlow<VideoCallClient.State> =
        MutableStateFlow(VideoCallClient.State.IDLE)
    override val stateFlow: StateFlow<VideoCallClient.State> = _stateFlow.asStateFlow()
    protected val currentState get() = stateFlow.value

    // Event
    private val _eventFlow: MutableSharedFlow<VideoCallClient.Event?> = MutableSharedFlow()
    /**
     * The flow holds no replay and no buffer, so an event emitted while nobody collects is dropped
     * and never delivered later.
     */
    override val eventFlow: Flow<VideoCallClient.Event> = _eventFlow.filterNotNull()

    override suspend fun prepare(
        previewContainer: PreviewContainer,
        lifecycleOwner: LifecycleOwner
    ): Boolean {
        // A call that is not allowed from the current state returns false before any field or
        // controller changes.
        if (!currentState.canPrepare) {
            return false
        }

        try {
            val providedConfig = provider.provide()
            // Stored before performPrepare runs, so it is already set when enableController
            // dereferences videoCallConfig. These fields stay set even if preparing fails, and
            // only release clears them.
            this.videoCallConfig = providedConfig
            this.previewContainer = previewContainer
            this.lifecycleOwner = lifecycleOwner

            val prepared = performPrepare(previewContainer, providedConfig, lifecycleOwner)
            if (!prepared) {
                return false
            }

            _stateFlow.value = VideoCallClient.State.PREPARED

            // Runs only after the state is PREPARED. If it throws, prepare returns false even
            // though the state is already PREPARED.
            enableController()

            return true
        } catch (e: Throwable) {
            logger.e(e) { "Prepare failed!" }
        }

        return false
    }

    protected abstract suspend fun performPrepare(
        previewContainer: PreviewContainer,
        videoCallConfig: VideoCallConfig,
        lifecycleOwner: LifecycleOwner
    ): Boolean

    private suspend fun enableController() {
        cameraController.setEnabled(true)
        // videoCallConfig is always set at this point, because the only caller is prepare, which
        // assigns it just before.
        cameraController.setLensFacing(facing = videoCallConfig!!.defaultLensFacing)
        microphoneController.setEnabled(true)

        beautyFilterController.setEnabled(true)
    }

    override suspend fun start(): Boolean {
        if (!currentState.canStart) {
            return false
        }

        try {
            val started = performStart()
            if (started) {
                _stateFlow.value = VideoCallClient.State.STARTED
                return true
            }
        } catch (e: Throwable) {
            logger.e(e) { "Start failed!" }
        }

        return false
    }

    protected abstract suspend fun performStart(): Boolean

    override suspend fun pause(): Boolean {
        if (!currentState.canPause) {
            return false
        }

        try {
            // The snapshot is taken before performPause, so it keeps the settings from before the
            // pause. For example, with the beauty filter on, true is saved, the default
            // performPause turns it off, and resume turns it back on.
            saveControllerState()

            val paused = performPause()
            if (paused) {
                _stateFlow.value = VideoCallClient.State.PAUSED
                return true
            }
        } catch (e: Throwable) {
            logger.e(e) { "Pause failed!" }
        }

        return false
    }

    protected open suspend fun performPause(): Boolean {
        // Subclasses that override this and skip the super call leave the beauty filter running
        // while paused.
        beautyFilterController.setEnabled(false)
        return true
    }

    private fun saveControllerState() {
        onSaveControllerState(controllerState)
    }

    private suspend fun restoreControllerState() {
        // The saved lens facing is reapplied too, so a lens switch made during the pause is
        // undone.
        cameraController.setEnabled(controllerState.cameraEnabled)
        cameraController.setLensFacing(controllerState.cameraLensFacing)
        microphoneController.setEnabled(controllerState.microphoneEnabled)
        microphoneController.setMonitorVolumeEnabled(controllerState.monitorVolumeEnabled)

        beautyFilterController.setEnabled(controllerState.beautyFilterEnabled)
    }

    override suspend fun resume(): Boolean {
        if (!currentState.canResume) {
            return false
        }

        try {
            val resumed = performResume()
            if (!resumed) {
                return false
            }

            // Restoring happens only after performResume succeeds. If it throws, the state stays
            // unchanged and resume returns false.
            restoreControllerState()

            _stateFlow.value = VideoCallClient.State.RESUMED
            return true
        } catch (e: Throwable) {
            logger.e(e) { "Resume failed!" }
        }

        return false
    }

    protected open suspend fun performResume(): Boolean {
        return true
    }

    override suspend fun stop(): Boolean {
        if (!currentState.canStop) {
            return false
        }

        try {
            val stopped = performStop()
            if (!stopped) {
                return false
            }

            // Controllers are switched off only after the engine has stopped. Volume monitoring is
            // turned off before the microphone itself.
            microphoneController.setMonitorVolumeEnabled(false)
            microphoneController.setEnabled(false)
            cameraController.setEnabled(false)

            beautyFilterController.setEnabled(false)

            _stateFlow.value = VideoCallClient.State.STOPPED
            return true
        } catch (e: Throwable) {
            logger.e(e) { "Stop failed!" }
        }

        return false
    }

    protected abstract suspend fun performStop(): Boolean

    override fun release() {
        try {
            // The controllers are released before performRelease, and the Boolean that
            // performRelease returns is ignored.
            microphoneController.release()
            cameraController.release()
            beautyFilterController.release()

            performRelease()

            previewContainer?.let {
                it.detachPreviewFromBigContainer()
                it.detachPreviewFromSmallContainer()
            }
            previewContainer = null
            videoCallConfig = null
            lifecycleOwner = null
        } catch (e: Throwable) {
            logger.e(e) { "Release error!" }
        }

        // Set even when a step above threw. In that case the fields after the throwing step are
        // not cleared.
        _stateFlow.value = VideoCallClient.State.RELEASED
    }

    protected abstract fun performRelease(): Boolean

    override suspend fun reset() {
        // From IDLE this does nothing. From a state whose canReset is false, everything is
        // released before the state goes back to IDLE. Otherwise only the state changes.
        if (currentState != VideoCallClient.State.IDLE) {
            if (!currentState.canReset) {
                release()
            }
            _stateFlow.value = VideoCallClient.State.IDLE
        }
    }

    override fun onSaveControllerState(block: (ControllerState) -> Unit) {
        onSaveControllerState = block
    }

    protected fun updateAudioVolume(currentVolume: Int, min: Int, max: Int) {
        microphoneController.dispatchVolume(currentVolume, min, max)
    }

    protected fun dispatchEvent(event: VideoCallClient.Event) {
        // The emit is launched in scope so that callers never suspend, even while a collector is
        // slow to take the event.
        scope.launch {
            _eventFlow.emit(event)
        }
    }
}
