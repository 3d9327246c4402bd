/*
 * Subclassing TypeToken captures VisitorBusy as a reflectable Type for Gson.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.VisitorBusy
import com.google.gson.reflect.TypeToken

internal class VisitorBusyTypeToken : TypeToken<VisitorBusy>()
