/*
 * Holds the state and behaviour of a one-to-one video chat screen by turning UI actions into calls
 * on a VideoCallClient and into one-off UI events. The current request sits in a KOptional that
 * the config provider reads each time the client asks for configuration. The exposed state merges
 * a locally updated flow with the client's connection, camera, microphone, remote-online and
 * remote-video-mute flows. Client work runs through execute on the main dispatcher inside
 * viewModelScope. An init subscription turns an Ending call for the current remote user into a
 * stop, and clearing the model releases the client.
 */
package com.zendevia.oto.vc.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.commonui.R
import com.zendevia.oto.vc.VideoCallNavigation
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.zendevia.oto.vc.VideoChatRequest
import com.zendevia.oto.vc.internal.util.KOptional
import com.zendevia.oto.vcc.VideoCallClient
import com.zendevia.oto.vcc.VideoCallConfig
import com.zendevia.oto.vcc.VideoCallConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class VideoChatViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Starts empty and is replaced by each ConnectVideoChat, so a non-empty value there marks a
     * reconnect.
     */
    internal val request = KOptional.of<VideoChatRequest>(null)
    /**
     * Builds the config from the request's settings when the provider is invoked, not when it is
     * created, so it reflects whichever request is set at that moment.
     */
    private val configProvider = VideoCallConfigProvider {
        with(request.requireNotNull().settings) {
            VideoCallConfig(
                appId = appId,
                uid = uid,
                token = token,
                channelId = channelId
            )
        }
    }
    /**
     * Although lazy, the state initializer below reads client flows during construction, so the
     * client is created along with the view model; it must stay declared before state.
     */
    internal val client by lazy(LazyThreadSafetyMode.NONE) {
        VideoCallClient.newClient(getApplication<Application>(), viewModelScope, configProvider)
    }

    /**
     * Also serves as the initial value of state and as the source of the avatar text restored by
     * resetState.
     */
    private val initState = IVideoChat.State(context.getString(R.string.vc_guest))
    private val _state = MutableStateFlow(initState)
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    private val _event = MutableSharedFlow<IVideoChat.Event>()
    /**
     * combine emits only after every source has emitted once; the remote user's video mute starts
     * unknown (null) until their first RemoteUserMuteVideo event.
     */
    val state = combine(
        _state,
        client.stateFlow
    ) { state, clientState ->
        state.copy(
            clientState = clientState
        )
    }.combine(
        client.cameraController.enabledFlow
    ) { state, cameraEnabled ->
        state.copy(
            cameraEnabled = cameraEnabled
        )
    }.combine(
        client.microphoneController.enabledFlow
    ) { state, micEnabled ->
        state.copy(
            micEnabled = micEnabled
        )
    }.combine(
        client.remoteUserOnlineFlow
    ) { state, remoteOnline ->
        state.copy(
            shouldShouldWaiting = !remoteOnline,
        )
    }.combine(
        client.eventFlow.filterIsInstance<VideoCallClient.Event.RemoteUserMuteVideo>()
            .map<VideoCallClient.Event.RemoteUserMuteVideo, Boolean?> { it.muted }.onStart { emit(null) }
    ) { state, muteVideo ->
        state.copy(
            remoteUserMuteVideo = muteVideo
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = initState
    )

    /**
     * Read-only view of the events, so only this class can emit.
     */
    val event: Flow<IVideoChat.Event> = _event.asSharedFlow()

    init {
        // Stop the chat when the call with the current remote user is ending
        VideoChatClient.state
            .filter {
                // Only an Ending state whose remote user matches the current request passes, so
                // the end of a different call leaves this chat running.
                it is VideoCallState.Ending && it.remoteUserId == request.getOrNull()?.remoteUserId
            }
            .map {
                // False selects the branch that stops the client and exits the page, rather than
                // reporting a self hang-up.
                IVideoChat.Action.ConfirmStopVideoChat(false)
            }
            .onEach {
                dispatchAction(it)
            }
            .launchIn(viewModelScope)
    }

    private fun updateState(update: (IVideoChat.State) -> IVideoChat.State) {
        // This reads _state directly; client-derived fields are filled in by the combine pass.
        _state.value = update(_state.value)
    }

    /**
     * Emits in its own coroutine so dispatchAction never suspends while waiting for a collector.
     */
    private fun dispatchEvent(event: IVideoChat.Event) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    /**
     * Single entry point for UI actions; each branch updates local state, launches client work,
     * emits an event or calls VideoChatClient.
     */
    fun dispatchAction(action: IVideoChat.Action) {
        when (action) {
            is IVideoChat.Action.ConnectVideoChat -> connectVideoChat(action)
            is IVideoChat.Action.ToggleCamera -> execute { client ->
                client.cameraController.toggle()
            }

            is IVideoChat.Action.FlipCamera -> execute { client ->
                client.cameraController.flipLensFacing()
            }

            is IVideoChat.Action.ToggleMic -> execute { client ->
                client.microphoneController.toggle()
            }

            is IVideoChat.Action.SetPipMode -> updateState { it.copy(isInPipMode = action.isInPipMode) }

            is IVideoChat.Action.ResumeVideoChat -> execute { it.resume() }
            is IVideoChat.Action.PauseVideoChat -> execute { it.pause() }

            is IVideoChat.Action.SelfTryHangUp -> dispatchEvent(IVideoChat.Event.ShowSelfHangUpTip)
            is IVideoChat.Action.GoToDom -> VideoChatClient.navigatePage(
                page = VideoCallNavigation.GoToLivePreviewPage(remoteId = request.requireNotNull().remoteUserId)
            )

            is IVideoChat.Action.ConfirmStopVideoChat -> {
                // A self hang-up is only reported to VideoChatClient here; this branch neither
                // stops the client nor exits the page.
                if (action.isSelfHangup) {
                    request.requireNotNull().let {
                        VideoChatClient.onSelfUserHangUp(
                            conversationId = it.conversationId,
                            remoteUserId = it.remoteUserId
                        )
                    }
                } else {
                    // Stop runs in a launched coroutine, so ExitPage is emitted without waiting
                    // for it to finish.
                    execute { it.stop() }
                    dispatchEvent(IVideoChat.Event.ExitPage)
                }
            }

            is IVideoChat.Action.ExceptionHangUp -> request.requireNotNull().let {
                VideoChatClient.onInternalError(
                    conversationId = it.conversationId,
                    remoteUserId = it.remoteUserId
                )
            }

            is IVideoChat.Action.UpdateInviteIconVisible -> {
                updateState { it.copy(inviteIconVisibleByPermission = action.isVisible) }
            }

            is IVideoChat.Action.InviteVisitorTurnOnCamera -> {
                // Without a request nothing is emitted and the action is silently ignored.
                request.getOrNull()?.conversationId?.let { conversationId ->
                    dispatchEvent(IVideoChat.Event.SendInviteVisitorTurnOnCameraEvent(conversationId))
                }
            }
        }
    }

    /**
     * Example: if VideoChatClient is Connected to user A, a request for A prepares and starts the
     * client, a request for B shows ShowAnotherUserConnectedTip, and any other state shows
     * ShowNotConnectedYetTip.
     */
    private fun connectVideoChat(action: IVideoChat.Action.ConnectVideoChat) {
        // Read before set below, so it tells whether an earlier request existed.
        val needReset = request.getOrNull() != null
        // Stored even when the connection is refused, so later actions and the config provider use
        // the new request.
        request.set(action.request)
        val clientState = VideoChatClient.state.value
        when {
            clientState is VideoCallState.Connected -> {
                if (clientState.remoteUserId == action.request.remoteUserId) {
                    execute { client ->
                        if (needReset) {
                            // Local fields return to defaults before the client itself is reset,
                            // so stale flags from the previous session are not shown.
                            resetState()
                            client.reset()
                        }
                        with(action.container) {
                            switchPreview()
                            setAutoSwitchPreviewEnabled(true)
                        }
                        // Prepare binds the container and owner and must precede start.
                        client.prepare(action.container, action.owner)
                        client.start()
                    }
                } else {
                    dispatchEvent(IVideoChat.Event.ShowAnotherUserConnectedTip)
                }
            }

            else -> {
                dispatchEvent(
                    IVideoChat.Event.ShowNotConnectedYetTip
                )
            }
        }
    }

    private fun resetState() {
        // The defaults come from State(), except avatarText, which keeps the guest string of initState.
        // inviteIconVisible and remoteUserMuted are kept.
        val newState = IVideoChat.State()
        updateState {
            it.copy(
                avatarText = initState.avatarText,
                cameraEnabled = newState.cameraEnabled,
                micEnabled = newState.micEnabled,
                isInPipMode = newState.isInPipMode,
                shouldShouldWaiting = newState.shouldShouldWaiting,
                clientState = newState.clientState
            )
        }
    }

    /**
     * The caller returns before the block runs, and any suspension inside it happens on the main
     * thread.
     */
    private fun execute(block: suspend (VideoCallClient) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            block(client)
        }
    }

    /**
     * Releases the client first, then tells VideoChatClient the call has stopped.
     */
    internal fun release() {
        client.release()
        VideoChatClient.onCallStopped()
    }

    /**
     * Runs when the view model is cleared, so leaving the screen for good always releases the
     * client.
     */
    override fun onCleared() {
        release()
        super.onCleared()
    }
}
