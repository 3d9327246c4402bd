package com.zendevia.oto.common.store

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Stores values as JSON text and reads them back as the @Read method's return type.
 */
internal class StoreSerializer(private val gson: Gson = Gson()) {
    fun serialize(value: Any?): String? = value?.let(gson::toJson)

    fun deserialize(text: String, type: Type): Any? = gson.fromJson(text, type)
}
