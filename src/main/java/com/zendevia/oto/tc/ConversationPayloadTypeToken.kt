/*
 * Gson TypeToken subclass that captures ConversationPayload as a full type for deserialization.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.google.gson.reflect.TypeToken

class ConversationPayloadTypeToken: TypeToken<ConversationPayload>()
