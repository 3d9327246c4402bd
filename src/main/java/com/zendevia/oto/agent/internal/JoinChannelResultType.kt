/*
 * Gson type token for Any?, so the result has no fixed shape.
 */
package com.zendevia.oto.agent.internal

import com.google.gson.reflect.TypeToken

private class JoinChannelResultType : TypeToken<Any?>()
