/*
 * Gson type token that captures the nullable MessagesPayload type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.google.gson.reflect.TypeToken

private class MessagesPayloadType : TypeToken<MessagesPayload?>()
