/*
 * Shared ViewModel that keeps track of the current conversation and one visitor's message channel
 * on the agent server, and passes actions between observers. When it is created, it listens for
 * conversation-termination events and clears the matching current conversation. Joining a channel
 * first leaves the previously joined visitor's channel, and clearing the ViewModel leaves the last
 * one. Every count flow it hands out is driven by the same CountController, so pausing or
 * resetting affects all of them at once.
 */
package com.zendevia.oto.tc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.CountController
import com.zendevia.oto.common.util.countFlow
import com.zendevia.oto.common.util.launchCollect
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class SharedMessageViewModel : ViewModel() {

    var currentConversation: Conversation? = null
        internal set

    /**
     * Last visitor whose channel was joined; used to leave that channel on a switch and on clear.
     */
    private var visitorId: String? = null

    private val agentServer: AgentServer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }

    private val countController = CountController()

    private val _sharedMessageAction = MutableSharedFlow<SharedMessageAction>()

    val sharedMessageAction: Flow<SharedMessageAction> = _sharedMessageAction.asSharedFlow()

    init {
        // Drop the current conversation once the server reports it as terminated
        agentServer.convertMessage<ConversationPayload>(
            arrayOf("conversation_terminated"),
            object : TypeToken<ConversationPayload>() {}.type
        ) { true }
            .launchCollect(viewModelScope) { payload ->
                if (payload.conversation.id == currentConversation?.id) {
                    currentConversation = null
                }
            }
    }

    /**
     * Each call builds a separate flow that collects eagerly in viewModelScope and reads 0 until
     * the first batch; the size of each batch's message list is fed to countFlow.
     */
    fun getMessageCountFlow(filterTag: (Any) -> Boolean): StateFlow<Int> = agentServer
        .convertMessage<MessagesPayload>(
            arrayOf("incoming_message"),
            object : TypeToken<MessagesPayload>() {}.type
        ) { filterTag(it) }
        .map { it.messages }
        .countFlow(countController) { it.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    fun joinMessageChannel(visitorId: String, foreRejoin: Boolean = false) {
        // Read before launching so the comparison uses the id from before this call.
        val previewVisitorId = this.visitorId
        viewModelScope.launch {
            if (previewVisitorId != null && previewVisitorId != visitorId) {
                agentServer.leaveMessageChannel(previewVisitorId)
            }

            this@SharedMessageViewModel.visitorId = visitorId
            agentServer.joinMessageChannel(visitorId, foreRejoin)
        }
    }

    private fun leaveMessageChannel() {
        val visitorId = this.visitorId ?: return
        // GlobalScope is used because viewModelScope is cancelled once the ViewModel is cleared,
        // so a leave call launched there would not run.
        GlobalScope.launch(Dispatchers.Main) {
            agentServer.leaveMessageChannel(visitorId)
        }
    }

    /**
     * Acts on the shared controller, so every flow from getMessageCountFlow is affected.
     */
    internal fun pauseAndResetCount() {
        countController.pause()
        countController.reset()
    }

    internal fun resumeCounting() {
        countController.counting()
    }

    fun sendSharedMessageAction(action: SharedMessageAction) {
        viewModelScope.launch {
            // The shared flow has no replay or buffer, so emit suspends until subscribers take the
            // action, and it is lost if none are collecting.
            _sharedMessageAction.emit(action)
        }
    }

    override fun onCleared() {
        leaveMessageChannel()
        super.onCleared()
    }
}
