/*
 * Gson-backed JsonParser in which every call goes through one preconfigured Gson instance.
 */
package com.zendevia.oto.common.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.io.Reader
import java.lang.reflect.Type

internal class JsonParserImpl : JsonParser {
    /**
     * Parsing is lenient and snake_case JSON names map to camelCase fields. Untyped numbers are
     * read as Long when integral and as Double otherwise, and Date values go through
     * KDateTypeAdapter.
     */
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .registerTypeAdapterFactory(KDateTypeAdapter.FACTORY)
        .create()

    override fun toJson(any: Any): String = gson.toJson(any)

    override fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)

    override fun <T> fromJson(reader: Reader, type: Type): T {
        return gson.fromJson(reader, type)
    }

    override fun toString(): String = "JsonParserImpl(gson=$gson)"
}
