/*
 * Runs an agent's text chat screen with one visitor: the UI sends actions through dispatch, and
 * results come back as a StateFlow of screen state and a flow of one-shot events that also carries
 * incoming messages tagged for this visitor. Setup must be dispatched first, because it sets
 * visitorId, which most other paths check before acting. The init block keeps state in step with
 * four server or call flows: conversation termination, the visitor list, the video call state and
 * the current chat channel id. Sending text or media first starts a conversation when the visitor
 * has none, then reports the sent message on success.
 */
package com.zendevia.oto.tc

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.WSConsts
import com.zendevia.oto.agent.convertMessage
import com.zendevia.oto.agent.findConversationByVisitorId
import com.zendevia.oto.agent.internal.AgentReporter
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.zendevia.oto.agent.internal.entity.SingleMessagePayload
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorStatus
import com.zendevia.oto.agent.loadPrevMessages
import com.zendevia.oto.agent.map
import com.zendevia.oto.agent.markMessageAsRead
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.file.FileMeta
import com.zendevia.oto.common.util.context
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.commonui.R
import com.zendevia.oto.tc.file.PendingAttachment
import com.zendevia.oto.tc.internal.sendAgentIsTyping
import com.zendevia.oto.tc.internal.sendMediaMessage
import com.zendevia.oto.tc.internal.sendTextMessage
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

internal class MessageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned only by the Setup action; the flows and actions below mostly check
     * ::visitorId.isInitialized before reading it, since reading it unset throws.
     */
    private lateinit var visitorId: String

    /**
     * Id of the message used as cursor in the last successful load of earlier messages; a repeat
     * request with the same id is skipped.
     */
    private var lastCursor: String? = null
    /**
     * Claimed with compareAndSet before a load of earlier messages and cleared in finally, so only
     * one such load runs at a time.
     */
    private val isLoadingPrev = AtomicBoolean(false)

    val agentServer: AgentServer by lazyVisit()

    private val agentProvider: AgentProvider by lazyVisit()

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * event, and an event emitted while nothing collects is dropped.
     */
    private val _event: MutableSharedFlow<IMessage.Event> = MutableSharedFlow()
    /**
     * Incoming messages arrive unfiltered by the server; the predicate passes only payloads whose
     * tag equals WSConsts.getMessageTag(visitorId), and drops everything before Setup has set the
     * id.
     */
    val event: Flow<IMessage.Event> =
        merge(
            _event,
            // Only messages tagged for the current visitor
            agentServer.convertMessage<MessagesPayload>(
                "incoming_message",
            ) { ::visitorId.isInitialized && WSConsts.getMessageTag(visitorId) == it }.map { IMessage.Event.IncomingMessages(it.messages) },
        )

    private val _state: MutableStateFlow<IMessage.State> = MutableStateFlow(IMessage.State())
    val state: StateFlow<IMessage.State> = _state.asStateFlow()

    private val visitor: Visitor? get() = state.value.visitor
    /**
     * Read fresh from VideoChatClient each time, not cached, so AnswerCall sees the call state at
     * the moment it runs.
     */
    private val currentCallState: VideoCallState
        get() = VideoChatClient.state.value

    init {
        // A terminated conversation only resets state when it belongs to the visitor shown here;
        // terminations for other visitors are ignored.
        agentServer.convertMessage<ConversationPayload>("conversation_terminated")
            .launchCollect(viewModelScope) { payload ->
                if (::visitorId.isInitialized && payload.conversation.visitorId == visitorId) {
                    updateState(ResetVisitorStateUpdate(this@MessageViewModel))
                }
            }

        // Each new visitor list is matched against visitorId; findVisitor builds a stand-alone
        // Visitor when the list has no entry, so the collector always has a non-null visitor.
        agentServer.allVisitorsFlow.unbox().launchCollect(viewModelScope) { visitors ->
            if (::visitorId.isInitialized) {
                val visitor = findVisitor(visitors, visitorId)
                // When a session may be started, the whole visitor object is replaced and the
                // start flag set; otherwise only the status and conversation are patched.
                if (evalStartSessionEnabled(visitor)) {
                    updateState {
                        it.copy(
                            visitor = visitor,
                            startSessionEnabled = true,
                        )
                    }
                } else {
                    // Refreshes only the status and conversation (which carries the agent) of the
                    // current visitor. A null new conversation keeps the old one. If no visitor is
                    // set yet, it stays null. startSessionEnabled is left as it was.
                    updateVisitor {
                        it?.copy(
                            status = visitor.status,
                            conversation = visitor.conversation ?: it.conversation,
                        )
                    }
                }
            }
        }

        // Every call state change is turned into a state update, so the screen mirrors the global
        // video call client.
        VideoChatClient.state.launchCollect(viewModelScope) { callState ->
            updateState(CallConnectionStateUpdate(callState))
        }

        // Each channel id emitted triggers a new snippet fetch for that channel.
        agentServer.currentChatChannelIdFlow.launchCollect(viewModelScope) { chatChannelId ->
            fetchTextSnippets(chatChannelId)
        }
    }

    /**
     * Runs on the caller's thread; actions that call the server launch coroutines in
     * viewModelScope, so results come back later through state and event.
     */
    internal fun dispatch(action: IMessage.Action) {
        when (action) {
            is IMessage.Action.Setup -> {
                // Order matters: visitorId is set before any suspend call so the flows above can
                // match it, the private channel is joined before the visitor's message channel,
                // and the visitor is assigned before the join result is checked.
                viewModelScope.launch(Dispatchers.Main) {
                    this@MessageViewModel.visitorId = action.visitorId
                    ensureJoinedPrivateChannel()
                    val joinCopyResult = agentServer.joinMessageChannel(visitorId, true)
                    val result = joinCopyResult.map { it.messages }

                    // Assign visitor
                    val visitor = findVisitor(agentServer.allVisitorsFlow.value.unbox, visitorId)
                    updateState {
                        it.copy(
                            visitor = visitor,
                            startSessionEnabled = evalStartSessionEnabled(visitor),
                        )
                    }

                    // On failure the alert is shown and return@launch skips both the auto-start
                    // and the mark-as-read steps below.
                    when (result) {
                        is Result.Ok -> {
                            dispatchEvent(IMessage.Event.UpdateMessages(result.value))
                        }

                        is Result.Other -> {
                            val context = getApplication<Application>()
                            dispatchEvent(
                                IMessage.Event.ShowPositiveAlert(
                                    context.getString(R.string.oto_error),
                                    context.getString(R.string.oto_something_went_wrong_please_try_again),
                                    true,
                                ),
                            )
                            return@launch
                        }
                    }

                    // Auto-start needs all three: for example, a visitor whose conversation
                    // already belongs to another agent has startSessionEnabled false, so no
                    // conversation is started even when the action asks for it.
                    if (action.autoStartConversation &&
                        state.value.startSessionEnabled &&
                        !state.value.sessionStarted
                    ) {
                        startConversation()
                    }
                    markMessageAsRead()
                }
            }

            is IMessage.Action.StartSession -> {
                startConversation()
            }

            is IMessage.Action.SendTextMessage -> {
                sendTextMessage(action.text)
            }

            is IMessage.Action.EndTextChat -> {
                // Only a forced end leaves the channel; GlobalScope is not cancelled when the view
                // model is cleared, so the leave call can outlive this screen.
                if (action.force && ::visitorId.isInitialized) {
                    GlobalScope.launch(Dispatchers.Main) {
                        agentServer.leaveMessageChannel(visitorId)
                    }
                }
            }

            is IMessage.Action.LoadPrevMessages -> {
                if (::visitorId.isInitialized) {
                    // The cursor is the id of the message in the action; after a successful load
                    // the same id is not requested again, while a failed load leaves lastCursor
                    // unchanged so the same id can be retried.
                    val nextCursor = action.message.id
                    if (nextCursor != lastCursor && isLoadingPrev.compareAndSet(false, true)) {
                        viewModelScope.launch(Dispatchers.IO) {
                            try {
                                val messages = agentServer
                                    .loadPrevMessages(visitorId, nextCursor)
                                    .map { messagePayload -> messagePayload.messages }
                                if (messages is Result.Ok) {
                                    lastCursor = nextCursor
                                    // An empty page still records the cursor but emits no event.
                                    if (messages.value.isNotEmpty()) {
                                        dispatchEvent(IMessage.Event.PrevMessages(messages.value))
                                    }
                                }
                            } finally {
                                isLoadingPrev.set(false)
                            }
                        }
                    }
                }
            }

            is IMessage.Action.PrepareSendFile -> {
                // The file metadata is resolved before the check, so while an attachment is
                // already pending the new one is resolved and then discarded.
                viewModelScope.launch(Dispatchers.IO) {
                    val meta = FileMeta.resolveUri(action.uri, context)
                    val canSend = state.value.attachmentMeta == null
                    if (canSend) {
                        // MAX_FILE_SIZE is 128 * 1024 * 1024 = 134,217,728 bytes; for example a
                        // 200 MiB file raises AttachmentTooLarge and leaves attachmentMeta unset.
                        if (meta.length > MAX_FILE_SIZE) {
                            dispatchEvent(IMessage.Event.AttachmentTooLarge)
                        } else {
                            updateState { it.copy(attachmentMeta = meta) }
                        }
                    }
                }
            }

            is IMessage.Action.RemoveSendFile -> {
                updateState {
                    it.copy(attachmentMeta = null)
                }
            }

            is IMessage.Action.SendPendingAttachment -> {
                sendPendingAttachment()
            }

            is IMessage.Action.SendMediaMessage -> {
                sendMediaMessage(action.attachment)
            }

            is IMessage.Action.AgentIsTyping -> {
                sendAgentIsTyping()
            }

            is IMessage.Action.AnswerCall -> {
                // Without a visitorId the action returns at once and nothing is launched.
                val visitorId = (if (::visitorId.isInitialized) this.visitorId else null) ?: return
                viewModelScope.launch {
                    // Any state other than IDLE means a call is in progress, so this answer is
                    // failed and the screen is told another call is ongoing.
                    when (currentCallState) {
                        !is VideoCallState.IDLE -> {
                            VideoChatClient.onCallFailed(visitorId)
                            dispatchEvent(IMessage.Event.AnotherVideoCallOngoing)
                        }

                        else -> {
                            // showAcceptBusy is set around the join and cleared after both
                            // outcomes, so the busy indicator ends whether the join succeeds or
                            // not.
                            updateState { it.copy(showAcceptBusy = true) }
                            when (val joinVideoConversationResult = agentServer.startConversation(visitorId)) {
                                is Result.Ok -> {
                                    Log.i("OTO_AGENT", "Click Answer Call, Join conversation ok $joinVideoConversationResult")
                                    VideoChatClient.onAnswerCall(joinVideoConversationResult.value.conversation.id, visitorId)
                                }

                                is Result.Other -> {
                                    Log.w("OTO_AGENT", "Click Answer Call, Join conversation other result $joinVideoConversationResult")
                                    VideoChatClient.onCallFailed(visitorId)
                                }
                            }
                            updateState { it.copy(showAcceptBusy = false) }
                        }
                    }
                }
            }

            is IMessage.Action.UpdateUserInput -> {
                updateState(UserInputUpdate(action))
            }

            is IMessage.Action.UpdateTextSnippets -> {
                fetchTextSnippets()
            }

            is IMessage.Action.MarkMessageAsRead -> {
                markMessageAsRead()
            }
        }
    }

    /**
     * Does nothing before Setup; otherwise the read mark is sent in the background and its result
     * is ignored.
     */
    private fun markMessageAsRead() {
        if (::visitorId.isInitialized) {
            viewModelScope
                .launch {
                    agentServer.markMessageAsRead(visitorId)
                }
        }
    }

    private suspend fun ensureJoinedPrivateChannel() {
        agentServer.joinPrivateChannel(false)
    }

    /**
     * When the list has no entry for the id, a Visitor is built from the id and whatever
     * conversation the server already knows for it, which may be null.
     */
    private fun findVisitor(
        visitors: List<Visitor>,
        visitorId: String,
    ): Visitor {
        return visitors.firstOrNull { it.visitorId == visitorId }
            ?: Visitor(
                visitorId = visitorId,
                conversation = agentServer.findConversationByVisitorId(visitorId),
            )
    }

    /**
     * Fire-and-forget wrapper used by actions; callers that need the conversation call
     * performStartConversation directly.
     */
    private fun startConversation() {
        viewModelScope.launch(Dispatchers.Main) {
            performStartConversation()
        }
    }

    /**
     * Passes the visitor's existing conversation id, if any, to the server and returns the started
     * conversation, or null after showing an error alert; on success the conversation is stored on
     * the current visitor, which stays null if none was set.
     */
    private suspend fun performStartConversation(): Conversation? {
        val startConversationResult = agentServer.startConversation(
            visitorId,
            visitor?.conversation?.id,
        ).map { it.conversation }

        return (startConversationResult as? Result.Ok)?.value.also { conversation ->
            if (conversation != null) {
                updateVisitor {
                    it?.copy(
                        conversation = conversation,
                    )
                }
            } else {
                val context = getApplication<Application>()
                dispatchEvent(
                    IMessage.Event.ShowPositiveAlert(
                        context.getString(R.string.oto_error),
                        context.getString(R.string.oto_something_went_wrong_please_try_again),
                        true,
                        { },
                    ),
                )
            }
        }
    }

    /**
     * Each send result is turned into SendTextSucceed or SendTextFailed, with the failure text
     * taken from resources.
     */
    private fun sendTextMessage(text: String) {
        performSendMessage { conversationId ->
            agentServer.sendTextMessage(conversationId, text).also {
                dispatchEvent(
                    when (it) {
                        is Result.Ok -> {
                            IMessage.Event.SendTextSucceed
                        }

                        is Result.Other -> {
                            IMessage.Event.SendTextFailed(
                                context.getString(R.string.tc_send_failed),
                            )
                        }
                    },
                )
            }
        }
    }

    /**
     * Returns silently when the server knows no conversation for this visitor.
     */
    private fun sendAgentIsTyping() {
        val conversationId = agentServer.findConversationByVisitorId(visitorId)?.id ?: return
        viewModelScope.launch {
            agentServer.sendAgentIsTyping(conversationId)
        }
    }

    private fun sendMediaMessage(attachment: PendingAttachment) {
        performSendMessage { conversationId ->
            agentServer.sendMediaMessage(conversationId, attachment)
        }
    }

    /**
     * Shared by text and media sends: it resolves a conversation, starting one if needed, runs
     * send with its id, and reports the message only on a successful result.
     */
    private fun performSendMessage(
        send: suspend (String) -> Result<SingleMessagePayload>,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // Start a conversation first if the visitor has none yet
            val conversation = visitor?.conversation ?: performStartConversation()
            val conversationId = conversation?.id
            // A missing conversation or a blank id both count as an ended conversation and show
            // the send-failed alert instead of sending.
            if (conversation != null && !conversationId.isNullOrBlank()) {
                val result = send.invoke(conversationId)
                if (result is Result.Ok) {
                    reportSentMessageResult(conversation, result.value)
                }
            } else {
                val context = getApplication<Application>()
                dispatchEvent(
                    IMessage.Event.ShowPositiveAlert(
                        context.getString(R.string.tc_send_failed),
                        context.getString(R.string.tc_this_conversation_is_over),
                    ),
                )
            }
        }
    }

    /**
     * The reporter is looked up on each call; for a media message textMessage is null, so null
     * content is reported.
     */
    private fun reportSentMessageResult(conversation: Conversation, payload: SingleMessagePayload) {
        val reporter = Humming.visit(AgentReporter::class, null, emptyArgs())
        reporter.reportSendMessage(
            conversation.id,
            conversation.visitorId,
            payload.message.id,
            payload.message.textMessage?.content,
        )
    }

    /**
     * Returns when no attachment is prepared; otherwise it clears attachmentMeta first, so the
     * screen drops the preview and a new file can be prepared, then emits the attachment stamped
     * with the agent's name and the current time.
     */
    private fun sendPendingAttachment() {
        val attachmentMeta = state.value.attachmentMeta ?: return
        viewModelScope.launch {
            updateState { it.copy(attachmentMeta = null) }
            val attachment = PendingAttachment(
                agentProvider.provide().name,
                attachmentMeta,
                Date(),
            )
            dispatchEvent(IMessage.Event.PendingAttachmentMessage(attachment))
        }
    }

    /**
     * A null chatChannelId is passed on for UpdateTextSnippets. Failed results keep the previous
     * snippets.
     */
    private fun fetchTextSnippets(chatChannelId: String? = null) {
        viewModelScope.launch {
            FetchTextSnippets(chatChannelId, this@MessageViewModel).run()
        }
    }

    /**
     * Returns false for an offline visitor or a conversation owned by another agent; for example,
     * agentId "a1" while the current agent's id is "a2" gives false, and a conversation with no
     * agentId, or no conversation, gives true.
     */
    internal fun evalStartSessionEnabled(visitor: Visitor): Boolean {
        if (visitor.status == VisitorStatus.VISITOR_STATUS_OFFLINE) {
            return false
        }
        // A conversation assigned to another agent can't be started here
        val agentId = visitor.conversation?.agentId
        if (agentId != null &&
            agentId != Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id
        ) {
            return false
        }
        return true
    }

    /**
     * The lambda gets the current visitor, which may be null, and its result replaces the visitor
     * as is, null included.
     */
    private fun updateVisitor(update: (Visitor?) -> Visitor?) {
        update(state.value.visitor).let { newVisitor ->
            updateState { it.copy(visitor = newVisitor) }
        }
    }

    /**
     * Computes the new state from the current value and assigns it; StateFlow emits nothing when
     * the new state equals the old one.
     */
    internal fun updateState(update: (IMessage.State) -> IMessage.State) {
        _state.value = update(state.value)
    }

    /**
     * Suspends until every active collector of event has received the value.
     */
    internal suspend fun dispatchEvent(event: IMessage.Event) {
        _event.emit(event)
    }

    companion object {
        /**
         * Limit in mebibytes; MAX_FILE_SIZE turns it into bytes using Long arithmetic.
         */
        const val MAX_FILE_SIZE_M = 128
        private const val MAX_FILE_SIZE = MAX_FILE_SIZE_M * 1024L * 1024L
    }
}
