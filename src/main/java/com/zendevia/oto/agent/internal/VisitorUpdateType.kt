/*
 * Gson type token that captures the nullable VisitorUpdate type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.VisitorUpdate
import com.google.gson.reflect.TypeToken

private class VisitorUpdateType : TypeToken<VisitorUpdate?>()
