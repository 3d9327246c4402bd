/*
 * Subclassing TypeToken captures ConversationPayload as a reflectable Type object for Gson.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.google.gson.reflect.TypeToken

internal class StartConversationTypeToken :
        TypeToken<ConversationPayload>()
