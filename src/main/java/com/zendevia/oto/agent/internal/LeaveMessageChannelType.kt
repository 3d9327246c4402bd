/*
 * Gson type token for Any?, so the payload is read untyped.
 */
package com.zendevia.oto.agent.internal

import com.google.gson.reflect.TypeToken

private class LeaveMessageChannelType : TypeToken<Any?>()
