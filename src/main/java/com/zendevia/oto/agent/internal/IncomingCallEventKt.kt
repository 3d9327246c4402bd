/*
 * Builds an incoming call event from a visitor only while its video call is dialing, with a
 * non-blank call id and a conversation.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VideoCallStatus

internal fun Visitor.toIncomingCallEvent(): IncomingCallEvent? {
    return if (videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING) {
        // Local copies let the null checks smart-cast for the constructor call.
        val visitorCallId = visitorCallId
        val conversation = conversation
        if (visitorCallId.isNullOrBlank() || conversation == null) {
            null
        } else {
            IncomingCallEvent(visitorCallId, conversation)
        }
    } else {
        null
    }
}
