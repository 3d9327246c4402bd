/*
 * Subclassing TypeToken captures CallTerminated as a reflectable Type for Gson.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.CallTerminated
import com.google.gson.reflect.TypeToken

internal class CallTerminatedTypeToken : TypeToken<CallTerminated>()
