/*
 * Reified helpers build the Type from an anonymous TypeToken subclass, so callers can parse
 * without passing a Type. The Map overload serializes the map back to text and then parses that
 * text as T.
 */
@file:JvmName("JsonParserKt")

package com.zendevia.oto.common.util

import com.google.gson.reflect.TypeToken
import java.io.Reader

internal inline fun <reified T> JsonParser.fromJson(json: String): T {
    return fromJson(json, object : TypeToken<T>() {}.type)
}

internal inline fun <reified T> JsonParser.fromJson(reader: Reader): T {
    return fromJson(reader, object : TypeToken<T>() {}.type)
}

internal inline fun <reified T> JsonParser.fromJson(jsonObject: Map<String, Any?>): T {
    val json = toJson(jsonObject)
    return fromJson(json, object : TypeToken<T>() {}.type)
}
