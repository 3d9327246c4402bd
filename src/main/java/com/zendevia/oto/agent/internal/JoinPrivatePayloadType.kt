/*
 * Gson type token that captures the nullable JoinPrivatePayload type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.JoinPrivatePayload
import com.google.gson.reflect.TypeToken

private class JoinPrivatePayloadType : TypeToken<JoinPrivatePayload?>()
