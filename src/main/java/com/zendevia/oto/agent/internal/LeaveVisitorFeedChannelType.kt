/*
 * Gson type token for Any?, so the response is read untyped.
 */
package com.zendevia.oto.agent.internal

import com.google.gson.reflect.TypeToken

private class LeaveVisitorFeedChannelType : TypeToken<Any?>()
