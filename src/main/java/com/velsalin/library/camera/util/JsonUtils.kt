/*
 * Keeps one shared Gson that hands LiveStreamDetail to LivestreamDetailDeserializer. Every helper
 * here serializes or parses through that instance. The reified helpers turn T into a full runtime
 * Type before delegating to fromJson.
 */
package com.velsalin.library.camera.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import java.io.Reader
import java.lang.reflect.Type

// Plain Gson without custom adapters, used inside LivestreamDetailDeserializer to avoid recursion
internal val _gson: Gson = GsonBuilder().create()

private val GSON: Gson = GsonBuilder()
    .registerTypeAdapter(
       LiveStreamDetail::class.java,
        LivestreamDetailDeserializer()
    )
    .create()

fun toJson(any: Any): String = GSON.toJson(any)

fun Any.asJson(): String = GSON.toJson(this)

inline fun <reified T> String.jsonAs(): T {
    // The anonymous TypeToken subclass keeps T's generic arguments, such as a list's element type,
    // which T::class alone would lose.
    val type: Type = object : TypeToken<T>() {}.type
    return fromJson(this, type)
}

inline fun <reified T> Reader.readJsonAs(): T {
    val type: Type = object : TypeToken<T>() {}.type
    return fromJson(this, type)
}

fun <T> fromJson(json: String, typeOfT: Type): T = GSON.fromJson(json,typeOfT)
fun <T> fromJson(reader: Reader, typeOfT: Type): T = GSON.fromJson(reader, typeOfT)
