/*
 * Bundles an agent server and video call state with a default join that starts a conversation and
 * keeps only the Conversation from its result.
 */
package com.zendevia.oto.kit.shared

import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.map
import com.zendevia.oto.vc.VideoCallState
import kotlinx.coroutines.flow.StateFlow

interface IHandleVideoSignalEvent {
    val agentServer: AgentServer
    val callState: StateFlow<VideoCallState>

    suspend fun joinConversation(visitorId: String): Result<Conversation> {
        return agentServer.startConversation(visitorId = visitorId).map { it.conversation }
    }
}
