/*
 * Defines the contract for a chat conversation screen: an immutable State the UI renders, Actions
 * it sends in, and one-off Events sent back out. Most State flags are computed from a few stored
 * fields: attachmentMeta switches between text input and attachment preview, visitor drives the
 * session and incoming-call controls, and showAcceptBusy drives the accept controls. These
 * computed properties are re-evaluated on every read, so a copy() with new stored fields always
 * yields matching flags.
 */
package com.zendevia.oto.tc

import android.net.Uri
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.VideoCallStatus
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileMeta
import com.zendevia.oto.tc.file.PendingAttachment
import com.zendevia.oto.tc.snippet.TextSnippet

interface IMessage {

    data class State(
        val startSessionEnabled: Boolean = true,
        val attachmentMeta: FileMeta? = null,
        val showAddAttachment: Boolean = true,
        val visitor: Visitor? = null,
        val showAcceptBusy: Boolean = false,
        val originalInput: String = "",
        val remoteTextSnippets: List<TextSnippet> = emptyList(),
        val callDisconnected: Boolean = true,
    ) {

        /**
         * Text input and the attachment container are mutually exclusive: a non-null
         * attachmentMeta hides input and shows the container, and addAttachmentAvailable applies
         * the same test.
         */
        val showTextInput: Boolean
            get() = attachmentMeta == null

        val showAttachmentContainer: Boolean
            get() = attachmentMeta != null

        val addAttachmentAvailable: Boolean
            get() = attachmentMeta == null

        val showStartSession: Boolean
            get() = !sessionStarted

        val showMessageBox: Boolean
            get() = sessionStarted

        /**
         * A null visitor or any status other than dialing hides the call-handling controls.
         */
        val showHandleCall: Boolean
            get() = visitor?.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING

        val isAcceptContainerEnabled: Boolean
            get() = !showAcceptBusy

        val showAccept: Boolean
            get() = !showAcceptBusy

        // Snippets are only suggested once at least two characters have been typed
        val textSnippets: List<TextSnippet>
            get() = if (originalInput.length < 2) {
                emptyList()
            } else {
                // Example: input "gr" keeps shortcuts "greet" and "AGREE", since the match is a
                // case-insensitive substring anywhere in the shortcut, not a prefix.
                remoteTextSnippets.filter {
                    it.shortcut.contains(originalInput, ignoreCase = true)
                }
            }

        // The session counts as started when the visitor's conversation belongs to the current agent
        val sessionStarted: Boolean
            get() {
                val visitor = visitor ?: return false

                // The provider is called on every read of sessionStarted, so the comparison uses
                // whatever agent it returns at that moment.
                val agentId = Humming.visit(
                    AgentProvider::class,
                    null,
                    emptyArgs()
                ).provide().id

                return visitor.conversation?.agentId == agentId
            }
    }

    sealed interface Action {
        /**
         * autoStartConversation defaults to false, so a bare Setup only identifies the visitor.
         */
        data class Setup(
            val visitorId: String,
            val autoStartConversation: Boolean = false,
        ) : Action

        object StartSession : Action
        data class SendTextMessage(val text: String) : Action
        data class SendMediaMessage(val attachment: PendingAttachment) : Action

        /**
         * force defaults to false, leaving the plain request as the normal case.
         */
        data class EndTextChat(
            val force: Boolean = false,
        ) : Action

        data class LoadPrevMessages(val message: Message) : Action
        data class PrepareSendFile(val uri: Uri) : Action
        object RemoveSendFile : Action
        object SendPendingAttachment : Action
        object AgentIsTyping : Action
        object AnswerCall : Action
        object MarkMessageAsRead : Action
        data class UpdateUserInput(val input: String) : Action
        object UpdateTextSnippets : Action
    }

    sealed interface Event {
        class UpdateMessages(val messages: List<Message>) : Event
        class IncomingMessages(val messages: List<Message>) : Event
        class PrevMessages(val messages: List<Message>) : Event
        class PendingAttachmentMessage(val attachment: PendingAttachment) : Event

        /**
         * With defaults, the alert can be dismissed and pressing OK runs an empty callback.
         */
        class ShowPositiveAlert(
            val title: String,
            val message: String,
            val cancelable: Boolean = true,
            val onOk: () -> Unit = {},
        ) : Event

        object SendTextSucceed : Event
        data class SendTextFailed(val message: String) : Event
        object AnotherVideoCallOngoing : Event
        object AttachmentTooLarge : Event
    }
}
