/*
 * Gson type token that reads its payload as a nullable JoinVisitorFeedPayload, the same type as
 * the feed-join token.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.JoinVisitorFeedPayload
import com.google.gson.reflect.TypeToken

private class ReplaceVisitorsPayloadType : TypeToken<JoinVisitorFeedPayload?>()
