/*
 * Gson adapter for java.util.Date that tries several formats in turn when reading and writes with
 * the first one. Reads go through deserializeToDate, which tries each stored format under a lock
 * and then falls back to ISO 8601 parsing. Only when all of them fail does it raise a
 * JsonSyntaxException that carries the JSON path. FACTORY returns a new adapter for the raw Date
 * type and null for every other type, so Gson falls through to its other adapters for those.
 */
package com.zendevia.oto.common.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.JavaVersion
import com.google.gson.internal.PreJava9DateFormatProvider
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.DateFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class KDateTypeAdapter : TypeAdapter<Date?>() {
    /**
     * Order matters, because the first format that parses wins and index 0 is also the output
     * format.
     */
    private val dateFormats = ArrayList<DateFormat>().also {
        it.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US))
        it.add(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        )
        it.add(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        )
        // The default-locale format is added only when the default locale differs from US, so an
        // identical format is not added twice.
        if (Locale.getDefault() != Locale.US) {
            it.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT))
        }
        if (JavaVersion.isJava9OrLater()) {
            it.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT))
        }
    }

    override fun read(`in`: JsonReader): Date? =
        if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            null
        } else {
            deserializeToDate(`in`)
        }

    private fun deserializeToDate(`in`: JsonReader): Date {
        val date = `in`.nextString()
        // DateFormat instances are not thread-safe, so parsing and formatting share this one lock.
        synchronized(dateFormats) {
            for (dateFormat in dateFormats) {
                try {
                    return dateFormat.parse(date)
                } catch (ignored: ParseException) {
                }
            }
        }
        // ISO 8601 text with a 'T' separator matches none of the patterns above and is parsed
        // here.
        try {
            return ISO8601Utils.parse(date, ParsePosition(0))
        } catch (e: ParseException) {
            throw JsonSyntaxException(
                "Failed parsing '$date' as Date; at path ${`in`.previousPath}",
                e
            )
        }
    }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // Output always uses the US default date-time style, whatever format the input used.
        val dateFormat = dateFormats[0]
        val dateString = synchronized(dateFormats) { dateFormat.format(value) }
        out.value(dateString)
    }

    companion object {
        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? =
                if (typeToken.rawType == Date::class.java) KDateTypeAdapter() as TypeAdapter<T> else null
        }
    }
}
