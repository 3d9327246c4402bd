/*
 * Parses raw event JSON for a subclass's convert and falls back to the constructor's default on
 * any failure, so receivers never throw while decoding.
 */
package com.velsalin.camera.broadcast

import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.util.logger.Logger
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

abstract class CustomEventReceiver2<T>(val event: String, private val defaultValue: T) :
    ChatServer.EventReceiver2<T> {

    final override fun convert(typeOfT: Type, json: String): T {
        return try {
            convert(JSONObject(json))
        } catch (e: Throwable) {
            // Catching Throwable also covers bad casts and missing keys inside subclasses, so any
            // bad payload yields defaultValue.
            Logger.default.e { "convert $json to $typeOfT failed, error: $e" }
            defaultValue
        }
    }

    @Throws(JSONException::class)
    abstract fun convert(obj: JSONObject): T
}
