/*
 * Gson type token for Any?, so the result is read untyped.
 */
package com.zendevia.oto.agent.internal

import com.google.gson.reflect.TypeToken

private class LeaveVisitorProfileChannelType : TypeToken<Any?>()
