/*
 * Subclassing TypeToken captures CallStarted as a reflectable Type for Gson.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.CallStarted
import com.google.gson.reflect.TypeToken

internal class CallStartedTypeToken : TypeToken<CallStarted>()
