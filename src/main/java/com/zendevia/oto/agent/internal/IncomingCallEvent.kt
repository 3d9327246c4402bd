/*
 * Pairs an incoming call id with the conversation it belongs to.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.Conversation

internal data class IncomingCallEvent(
    val callId: String,
    val conversation: Conversation
)
