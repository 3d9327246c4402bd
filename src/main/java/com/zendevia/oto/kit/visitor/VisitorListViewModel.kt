/*
 * Holds the state behind a visitor list for one chat channel. It resolves the agent server and API
 * service through Humming and exposes the server's visitor and event flows. It also keeps two
 * flags of its own: the agent's online toggle and whether the list is empty. The toggle flag
 * changes only after toggleOnlineStatus gets a successful API response, or when toggleStatusState
 * is called directly.
 */
package com.zendevia.oto.kit.visitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.channel.OnlineStatusRequest
import com.zendevia.oto.kit.internal.ApiService
import com.zendevia.oto.kit.shared.IHandleVideoSignalEvent
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VisitorListViewModel(val channel: ChatChannel) : ViewModel(), IHandleVideoSignalEvent {
    override val agentServer: AgentServer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }
    /**
     * This is set during construction, so it makes the lazy agentServer resolve as soon as the
     * view model is created.
     */
    val event: Flow<AgentEvent> = agentServer.eventFlow
    private val apiService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(ApiService::class, null, emptyArgs())
    }

    val visitorListFlow: Flow<List<Visitor>> = agentServer.allVisitorsFlow.unbox()

    private var _toggleStatus = MutableStateFlow(false)
    var toggleStatus: StateFlow<Boolean> = _toggleStatus.asStateFlow()

    private var _listStateIsEmptyFlow = MutableStateFlow(true)
    var listStateIsEmptyFlow: StateFlow<Boolean> = _listStateIsEmptyFlow.asStateFlow()

    private fun getBusinessId(): String =
        Humming.visit(BizProvider::class, null, emptyArgs()).provide().businessId

    /**
     * This is a getter, not a stored value, so each read returns VideoChatClient's current state
     * flow.
     */
    override val callState: StateFlow<VideoCallState>
        get() = VideoChatClient.state

    /**
     * Sends the requested status for this channel's business and id. A response that is not
     * successful throws an Exception carrying the response text and leaves toggleStatus unchanged,
     * so callers must catch it.
     */
    suspend fun toggleOnlineStatus(isCheck: Boolean) {
        val api = apiService
            .toggleAgentOnlineStatus(getBusinessId(), channel.id, OnlineStatusRequest(isCheck))
        if (api.isSuccessful) {
            toggleStatusState(isCheck)
        } else {
            throw Exception("toggleOnlineStatus error $api")
        }
    }

    fun toggleStatusState(isCheck: Boolean) {
        Logger.getLogger("VisitorList").i { "toggleStatusState: $isCheck" }
        _toggleStatus.value = isCheck
    }

    fun toggleListEmptyState(isEmpty: Boolean) {
        // The emit runs inside viewModelScope, so nothing is emitted once the view model has been
        // cleared.
        viewModelScope.launch {
            _listStateIsEmptyFlow.emit(isEmpty)
        }
    }

    /**
     * Reads the current value once; unlike visitorListFlow, the returned list does not update
     * later.
     */
    fun getVisitorList(): List<Visitor> = agentServer.allVisitorsFlow.value.unbox
}
