package com.zendevia.oto.vc

import android.content.Context
import com.zendevia.oto.vc.internal.PiPManager
import com.zendevia.oto.vc.internal.StateManager
import kotlinx.coroutines.flow.StateFlow

/**
 * Apps that use the Video Chat Client will be hosting this class for acting and handling call events.
 *
 */

object VideoChatClient {

    interface Listener {
        /**
         * This to notify the parent(client) app that user is trying to start a call.
         */
        fun onStartCall(conversationId: String, remoteUserId: String)

        /**
         * This to notify the parent(client) app that there is an active call and user is trying to answer the call.
         */
        fun onAnswerCall(conversationId: String, remoteUserId: String)

        /**
         * This to notify the parent(client) app that our user has requested to hang up from the video call.
         */
        fun onSelfHangUp(conversationId: String, remoteUserId: String)

        fun navigateToPage(page: VideoCallNavigation)

    }

    /**
     * Set by initialize; reading it earlier would throw, hence ensureInitialized.
     */
    private lateinit var listener: Listener
    private val stateManger = StateManager()
    private val pipManager = PiPManager()

    val state: StateFlow<VideoCallState>
        get() = stateManger.state

    val pipState : StateFlow<Boolean>
        get() = pipManager.pipState


    /**
     * Calling again replaces the previous listener.
     */
    fun initialize(listener: Listener) {
        this.listener = listener
    }

    ///region Video Chat Client Event
    fun startVideoChat(context: Context, request: VideoChatRequest): Boolean {
        // Throws IllegalStateException if initialize has not been called; every entry point checks
        // first.
        ensureInitialized()

        // VideoCallState.canUpdate allows Connected only from IDLE or Connecting.
        val nextState = VideoCallState.Connected(
            conversationId = request.conversationId,
            remoteUserId = request.remoteUserId
        )

        return stateManger.updateState(nextState)
    }

    fun onAnswerCall(conversationId: String, remoteUserId: String) {
        ensureInitialized()

        val nextState = VideoCallState.Connecting(
            conversationId = conversationId,
            remoteUserId = remoteUserId
        )

        val canUpdate = stateManger.updateState(nextState)
        // The listener hears of the answer only when updateState returns true.
        if (canUpdate) {
            listener.onAnswerCall(conversationId, remoteUserId)
        }
    }

    /**
     * Moves the call to connecting and notifies the listener that the user is starting a call.
     */
    fun onStartCall(conversationId: String, remoteUserId: String) {
        ensureInitialized()

        val nextState = VideoCallState.Connecting(
            conversationId = conversationId,
            remoteUserId = remoteUserId
        )

        val canUpdate = stateManger.updateState(nextState)
        // Same gate as onAnswerCall: no callback unless updateState returns true.
        if (canUpdate) {
            listener.onStartCall(conversationId, remoteUserId)
        }
    }

    /**
     * The remote user has hung up from our video call without initiated by our user.
     */
    fun onRemoteUserHangUp(conversationId: String, remoteUserId: String) {
        ensureInitialized()
        // The result of updateState is ignored; a remote hang-up triggers no listener callback.
        stateManger.updateState(
            VideoCallState.Ending(
                conversationId = conversationId,
                remoteUserId = remoteUserId
            )
        )
    }

    /**
     * Intended when our user would like to hang up; notifies [Listener.onSelfHangUp]
     */
    fun onSelfUserHangUp(conversationId: String, remoteUserId: String) {
        ensureInitialized()
        stateManger.updateState(
            VideoCallState.Ending(
                conversationId = conversationId,
                remoteUserId = remoteUserId
            )
        )
        // Runs even when the move to Ending is rejected, so the listener still hears the hang-up
        // request.
        listener.onSelfHangUp(conversationId, remoteUserId)
    }

    /**
     * When the call has failed due to some reason
     */
    fun onCallFailed(remoteUserId: String) {
        ensureInitialized()
        // Resets straight to IDLE; VideoCallState.canUpdate allows that only from Ending or
        // Connecting.
        stateManger.updateState(VideoCallState.IDLE)
    }

    fun onInternalError(conversationId: String, remoteUserId: String) {
        ensureInitialized()
        // Handled like a remote hang-up: state moves to Ending, and the listener is not told.
        stateManger.updateState(
            VideoCallState.Ending(
                conversationId = conversationId,
                remoteUserId = remoteUserId
            )
        )
    }

    fun navigatePage(page: VideoCallNavigation) {
        ensureInitialized()
        listener.navigateToPage(page)
    }

    ///endregion
    /**
     * Leave PiP mode and reset the state to [VideoCallState.IDLE]
     */
    internal fun onCallStopped() {
        ensureInitialized()
        // PiP is turned off before the state is reset to IDLE.
        onPipModeChanged(false)
        stateManger.updateState(VideoCallState.IDLE)
    }


    ///region internal functions
    private fun ensureInitialized() {
        if (!::listener.isInitialized) {
            throw IllegalStateException("The listener has not been initialized.")
        }
    }
    ///endregion

    /////////////////////////////////
    /// PiP Mode changes
    /////////////////////////////////
    internal fun onPipModeChanged(isInPipMode: Boolean) {
        pipManager.updatePiPMode(isInPipMode)
    }


}
