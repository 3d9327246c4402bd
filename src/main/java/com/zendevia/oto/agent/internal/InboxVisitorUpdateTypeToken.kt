/*
 * Captures the AgentEvent.InboxVisitorUpdate type for Gson generic deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent
import com.google.gson.reflect.TypeToken

internal class InboxVisitorUpdateTypeToken : TypeToken<AgentEvent.InboxVisitorUpdate>()
