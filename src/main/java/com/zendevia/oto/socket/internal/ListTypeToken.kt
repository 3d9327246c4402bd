package com.zendevia.oto.socket.internal

import com.google.gson.reflect.TypeToken

/**
 * Captures the generic list type used to decode raw socket messages with Gson.
 */
class ListTypeToken : TypeToken<List<Any?>>()
