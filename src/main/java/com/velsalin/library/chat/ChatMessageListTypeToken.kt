/*
 * Holds the generic type List<Any?>? so that Gson can parse a frame into an untyped list.
 */
package com.velsalin.library.chat

import com.google.gson.reflect.TypeToken

private class ChatMessageListTypeToken : TypeToken<List<Any?>?>()
