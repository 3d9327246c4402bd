/*
 * Exposes the agent server's event flow, the shared video call state and a list-empty flag to the
 * full feed list UI; the flag starts true and changes only through toggleListEmptyState.
 */
package com.zendevia.oto.kit.visitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.kit.shared.IHandleVideoSignalEvent
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class FullFeedListViewModel : ViewModel(), IHandleVideoSignalEvent {

    /**
     * Resolved on first access through Humming.visit with no extra arguments.
     */
    override val agentServer: AgentServer by lazy {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }

    /**
     * Initialising this property reads agentServer, so the lazy lookup runs during construction.
     */
    val event = agentServer.eventFlow


    private var _listStateIsEmptyFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    var listStateIsEmptyFlow: StateFlow<Boolean> = _listStateIsEmptyFlow.asStateFlow()

    override val callState: StateFlow<VideoCallState>
        get() = VideoChatClient.state

    fun toggleListEmptyState(isEmpty: Boolean) {
        // Passing the current value again does not notify collectors, because StateFlow ignores
        // equal values.
        viewModelScope.launch {
            _listStateIsEmptyFlow.emit(isEmpty)
        }
    }
}
