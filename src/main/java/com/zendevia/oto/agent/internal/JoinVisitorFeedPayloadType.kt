/*
 * Gson type token that captures the nullable JoinVisitorFeedPayload type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.JoinVisitorFeedPayload
import com.google.gson.reflect.TypeToken

private class JoinVisitorFeedPayloadType : TypeToken<JoinVisitorFeedPayload?>()
