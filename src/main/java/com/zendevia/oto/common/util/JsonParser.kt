/*
 * Serializes objects to JSON and parses strings or readers into a given reflective Type; its
 * annotation names JsonParserImpl.
 */
package com.zendevia.oto.common.util

import com.zendevia.oto.common.di.annotation.Singleton
import java.io.Reader
import java.lang.reflect.Type

@Singleton(JsonParserImpl::class)
internal interface JsonParser {
    fun toJson(any: Any): String
    fun <T> fromJson(json: String, type: Type): T
    fun <T> fromJson(reader: Reader, type: Type): T
}
