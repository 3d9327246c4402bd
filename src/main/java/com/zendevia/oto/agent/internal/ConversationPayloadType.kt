/*
 * Gson type token that captures the nullable ConversationPayload type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.google.gson.reflect.TypeToken

private class ConversationPayloadType : TypeToken<ConversationPayload?>()
