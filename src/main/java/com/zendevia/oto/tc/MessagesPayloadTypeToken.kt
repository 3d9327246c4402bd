/*
 * Gson TypeToken subclass that captures MessagesPayload's type for generic-aware deserialization.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.google.gson.reflect.TypeToken

class MessagesPayloadTypeToken: TypeToken<MessagesPayload>()
