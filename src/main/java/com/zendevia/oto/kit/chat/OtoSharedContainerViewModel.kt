/*
 * Shared ViewModel for the chat container that exposes the agent server's visitor list, event
 * stream and the video call state, and relays UI actions to collectors through a shared flow. It
 * also turns inbox visitor updates into a throttled stream of notification payloads, using
 * needShowNotification and areContentSame to decide what is shown.
 */
package com.zendevia.oto.kit.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.kit.shared.IHandleVideoSignalEvent
import com.zendevia.oto.kit.shared.PartialVisitorNotification
import com.zendevia.oto.kit.shared.SharedAction
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

internal class OtoSharedContainerViewModel : ViewModel(), IHandleVideoSignalEvent {
    /**
     * Resolved once through Humming. The property initializers below read it, so it is created
     * when the ViewModel is constructed.
     */
    override val agentServer: AgentServer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }

    val visitorList: Flow<List<Visitor>> = agentServer.allVisitorsFlow.unbox()
    override val callState: StateFlow<VideoCallState> = VideoChatClient.state
    val event: Flow<AgentEvent> = agentServer.eventFlow

    /**
     * Has no replay and no buffer, so emit suspends until every current collector takes the
     * action, and an action sent with no collector is lost.
     */
    private val _actionFlow = MutableSharedFlow<SharedAction>()
    val actionFlow: Flow<SharedAction> = _actionFlow.asSharedFlow()

    suspend fun leaveConversation(conversationId: String): Result<ConversationPayload> {
        // Passes the server's result straight back; no state in this ViewModel changes.
        return agentServer.endConversation(conversationId)
    }

    internal fun dispatchAction(action: SharedAction) {
        // Launched in viewModelScope so callers need not suspend; a pending emit is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            _actionFlow.emit(action)
        }
    }

    internal fun checkPrivateChannel() {
        viewModelScope.launch {
            agentServer.joinPrivateChannel(false)
        }
    }

    /**
     * Emits a notification for each visitor update that passes [filter] and needs to be shown,
     * skipping repeats with the same content and sampling once per second.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    internal fun getFakeNotificationPayloadFlow(
        filter: (PartialVisitor) -> Boolean,
    ): Flow<PartialVisitorNotification> {
        // Each inbox update is cut down to the visitors that pass both checks; empty batches are
        // dropped and the rest are merged into one visitor stream. Repeats are removed only
        // between consecutive items. sample(1000) then keeps just the latest visitor in each 1000
        // ms window, so with visitors A and B in one window only B is notified.
        return agentServer.eventFlow
            .filterIsInstance<AgentEvent.InboxVisitorUpdate>()
            .map { inbox ->
                inbox.visitors.filter {
                    filter(it) && needShowNotification(it)
                }
            }.filter { visitors ->
                visitors.isNotEmpty()
            }.map { visitors ->
                visitors.asFlow()
            }.flattenMerge()
            .distinctUntilChanged { old, visitor ->
                areContentSame(old, visitor)
            }
            .sample(1000)
            .map {
                PartialVisitorNotification(it)
            }
    }

    /**
     * Unread count is not compared, so a change in the unread count alone does not count as new
     * content.
     */
    private fun areContentSame(old: PartialVisitor, new: PartialVisitor): Boolean {
        return old.visitorId == new.visitorId &&
            old.lastMessage == new.lastMessage &&
            old.lastInteractedAt == new.lastInteractedAt &&
            old.isDialing == new.isDialing
    }

    /**
     * Only visitors assigned to me, not taken by another agent and not blocked are shown,
     * and only when they have an unread non-empty message or are dialing.
     */
    fun needShowNotification(visitor: PartialVisitor): Boolean {
        // An assigned visitor with unreadMessageCount 2 but an empty lastMessage who is not
        // dialing returns false.
        return visitor.isAssignedToMe() &&
            !visitor.isTakenByAnotherAgent &&
            !visitor.isBlocked &&
            (
                (visitor.unreadMessageCount > 0 && !visitor.lastMessage.isNullOrEmpty()) ||
                    visitor.isDialing
                )
    }
}
