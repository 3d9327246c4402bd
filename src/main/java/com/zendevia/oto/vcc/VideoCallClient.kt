/*
 * Declares the public video-call client: a factory returning VideoCallClientImpl, state and event
 * streams, four feature controllers and suspend lifecycle calls. State's declaration order encodes
 * the lifecycle IDLE, PREPARED, STARTED, PAUSED, RESUMED, STOPPED, RELEASED. Its can* flags mark
 * which call each state permits: prepare from IDLE, start from PREPARED, pause and resume
 * alternating, stop from any streaming state, reset only from RELEASED. Events carry a message
 * that toString shows beside the subclass name.
 */
package com.zendevia.oto.vcc

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.vcc.widget.PreviewContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface VideoCallClient : Releasable {

    companion object {

        fun newClient(
            context: Application,
            scope: CoroutineScope,
            provider: VideoCallConfigProvider,
        ): VideoCallClient {
            return VideoCallClientImpl(context, scope, provider)
        }
    }

    val stateFlow: StateFlow<State>
    val eventFlow: Flow<Event>
    val remoteUserOnlineFlow: StateFlow<Boolean>

    val cameraController: CameraController
    val microphoneController: MicrophoneController
    val screenSharingController: ScreenSharingController
    val beautyFilterController: BeautyFilterController

    suspend fun prepare(container: PreviewContainer, owner: LifecycleOwner): Boolean
    suspend fun start(): Boolean
    suspend fun pause(): Boolean
    suspend fun resume(): Boolean
    suspend fun stop(): Boolean
    suspend fun reset()

    fun onSaveControllerState(block: (ControllerState) -> Unit)

    enum class State {
        IDLE,
        PREPARED,
        STARTED,
        PAUSED,
        RESUMED,
        STOPPED,
        RELEASED;

        val canPrepare get() = this == IDLE
        val canStart get() = this == PREPARED
        val canPause get() = this == STARTED || this == RESUMED
        val canResume get() = this == PAUSED
        val canStop get() = this == STARTED || this == RESUMED || this == PAUSED
        val canReset get() = this == RELEASED

        val isActive get() = this == STARTED || this == RESUMED

        // Range check on enum order: true for STARTED, PAUSED and RESUMED, false for STOPPED and
        // later.
        val isStreaming get() = this in STARTED..<STOPPED

        // Compares by declaration order, so PAUSED isAtLeast STARTED is true.
        infix fun isAtLeast(state: State): Boolean = this >= state
        infix fun isAtMost(state: State): Boolean = this <= state
    }

    sealed class Event(open val message: String = "") {

        override fun toString(): String {
            // Prints e.g. RemoteUserJoined(remote user joined: uid=7), since javaClass is the
            // runtime subclass.
            return "${javaClass.simpleName}($message)"
        }

        class Connecting(message: String = "") : Event(message)

        class Connected(message: String = "") : Event(message)

        class Disconnected(message: String = "") : Event(message)

        class Error(message: String = "") : Event(message)

        class RemoteUserJoined(uid: Int) : Event("remote user joined: uid=$uid")

        class RemoteUserOffline(uid: Int, message: String) : Event(message)

        data class RemoteUserMuteVideo(val uid: Int, val muted: Boolean) : Event("remote user mute video: uid=$uid, muted=$muted")
    }
}
