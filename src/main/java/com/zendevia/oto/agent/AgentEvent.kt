/*
 * Defines the closed set of events exchanged around an agent: call start, end and failure, busy
 * visitors, multiple sessions, channel join results and closure, and inbox visitor updates.
 * Because the interfaces are sealed, a `when` over them can be exhaustive, and channel events
 * expose a common tag.
 */
package com.zendevia.oto.agent

import android.os.Parcelable
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.vc.VideoCallClientSettings
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

sealed interface AgentEvent {
    sealed interface ChannelEvent : AgentEvent {
        val tag: Any
    }

    data class StartCallFailed(val message: String) : AgentEvent
    data class VisitorBusy(val visitorId: String) : AgentEvent
    data class MultiSessionsDetected(val tag: Any) : AgentEvent

    data class StartCall(
        val conversationId: String,
        val visitorId: String,
        val settings: VideoCallClientSettings
    ) : AgentEvent

    data class EndCall(val conversationId: String, val visitorId: String) : AgentEvent

    /**
     * Successful and failed joins share the topic and payload members, so a handler can read them
     * without first checking which outcome occurred.
     */
    sealed interface JoinChannel : ChannelEvent {
        val topic: String
        val payload: Map<String, Any?>
    }

    data class JoinChannelOk(
        override val tag: Any,
        override val topic: String,
        override val payload: Map<String, Any?>
    ) : JoinChannel

    data class JoinChannelError(
        override val tag: Any,
        override val topic: String,
        override val payload: Map<String, Any?>
    ) : JoinChannel

    /**
     * It is Parcelable so it can pass through a Bundle or Intent, and Gson fills the list from the
     * JSON key "visitors".
     */
    @Parcelize
    data class InboxVisitorUpdate(
        @SerializedName("visitors") val visitors: List<PartialVisitor> = emptyList()
    ) : Parcelable, AgentEvent

    data class ChannelClosed(
        override val tag: Any,
        val payload: Map<String, Any?>
    ) : ChannelEvent
}
