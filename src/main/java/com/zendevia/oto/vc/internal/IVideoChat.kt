/*
 * Describes the video chat screen's shared contract. State is an immutable snapshot of avatar
 * text, camera and mic flags, picture-in-picture mode and client state, and it derives which UI
 * parts should be visible. Action and Event are closed sets of messages: Action holds the requests
 * the screen can make, such as connecting, toggling devices or hanging up, and Event holds one-off
 * outcomes such as tips, toasts or leaving the page.
 */
package com.zendevia.oto.vc.internal

import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.vc.VideoChatRequest
import com.zendevia.oto.vcc.VideoCallClient
import com.zendevia.oto.vcc.widget.PreviewContainer

internal interface IVideoChat {
    /**
     * Defaults describe the starting point: camera and mic off, not in picture-in-picture mode,
     * waiting shown and the client IDLE.
     */
    data class State(
        val avatarText: String = "Guest",
        val cameraEnabled: Boolean = false,
        val micEnabled: Boolean = false,
        val isInPipMode: Boolean = false,
        val shouldShouldWaiting: Boolean = true,
        val clientState: VideoCallClient.State = VideoCallClient.State.IDLE,
        // whether invite for turning on visitor's video is allowed
        val inviteIconVisibleByPermission: Boolean = false,
        val remoteUserMuteVideo: Boolean? = null,
    ) {
        // region visibility for UI components
        val connectingVisible: Boolean get() = clientState < VideoCallClient.State.STARTED
        /**
         * Relies on the ordering of VideoCallClient.State. The waiting view shows only from
         * STARTED up to, but not including, STOPPED, and only while shouldShouldWaiting is true.
         */
        val waitingVisible: Boolean
            get() = clientState >= VideoCallClient.State.STARTED && shouldShouldWaiting && clientState < VideoCallClient.State.STOPPED
        val draggableContainerVisible: Boolean get() = !isInPipMode
        val bottomDecoratorVisible: Boolean get() = !isInPipMode
        /**
         * Only an explicit false from remoteUserMuteVideo hides the icon; null (not yet known) and
         * true both allow it. For example, with permission granted, not in picture-in-picture
         * mode, not waiting and remoteUserMuteVideo = null, the icon is visible.
         */
        val inviteIconVisible: Boolean
            get() = inviteIconVisibleByPermission && !isInPipMode && !waitingVisible && remoteUserMuteVideo != false
        // endregion
    }

    /**
     * Sealed, so a when over Action must cover every case.
     */
    sealed interface Action {
        data class ConnectVideoChat(
            val request: VideoChatRequest,
            val container: PreviewContainer,
            val owner: LifecycleOwner,
        ) : Action
        object ToggleCamera : Action
        object FlipCamera : Action
        object ToggleMic : Action
        object GoToDom : Action
        data class SetPipMode(val isInPipMode: Boolean) : Action
        object ResumeVideoChat : Action
        object PauseVideoChat : Action
        object SelfTryHangUp : Action
        object ExceptionHangUp : Action
        data class ConfirmStopVideoChat(val isSelfHangup: Boolean) : Action
        data class UpdateInviteIconVisible(val isVisible: Boolean) : Action
        object InviteVisitorTurnOnCamera : Action
    }

    sealed interface Event {
        object ShowSelfHangUpTip : Event
        object ShowNotConnectedYetTip : Event
        object ShowAnotherUserConnectedTip : Event
        data class ShowToast(val text: String) : Event
        object ExitPage : Event
        data class SendInviteVisitorTurnOnCameraEvent(val conversationId: String) : Event
    }
}
