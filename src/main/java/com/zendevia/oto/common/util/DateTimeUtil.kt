package com.zendevia.oto.common.util

import android.app.Application
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.HummingStore
import com.zendevia.oto.common.di.emptyArgs
import com.jakewharton.threetenabp.AndroidThreeTen
import java.util.Date
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.temporal.ChronoField

internal object DateTimeUtil {
    private const val BASE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    private const val UTC = "Z"
    private const val MICRO_SECONDS_MIN_DIGIT = 0
    private const val MICRO_SECONDS_MAX_DIGIT = 6
    internal val US: Locale = Locale.US

    /**
     * Fraction is optional with 0 to 6 digits, so ".1Z", ".123456Z" and plain "Z" after the
     * seconds all parse. The "." sits inside the optional section because decimal point output is
     * off. Z is matched as a literal, not an offset, so withZone supplies the UTC that
     * Instant.from needs.
     */
    private val defaultParser: DateTimeFormatter by lazy {
        DateTimeFormatterBuilder()
            .appendPattern(BASE_PATTERN)
            .optionalStart()
            .appendPattern(".")
            .appendFraction(ChronoField.MICRO_OF_SECOND, MICRO_SECONDS_MIN_DIGIT, MICRO_SECONDS_MAX_DIGIT, false)
            .optionalEnd()
            .appendLiteral(UTC)
            .toFormatter(US).withZone(ZoneOffset.UTC)
    }

    /**
     * Always prints exactly six fraction digits: a millisecond part of 5 becomes ".005000Z".
     */
    private val defaultFormatter: DateTimeFormatter by lazy {
        DateTimeFormatterBuilder()
            .appendPattern(BASE_PATTERN)
            .appendPattern(".")
            .appendFraction(ChronoField.MICRO_OF_SECOND, MICRO_SECONDS_MAX_DIGIT, MICRO_SECONDS_MAX_DIGIT, false)
            .appendLiteral(UTC)
            .toFormatter(US).withZone(ZoneOffset.UTC)
    }

    /**
     * Failure is logged rather than thrown, so the object still loads.
     */
    init {
        try {
            AndroidThreeTen.init(Humming.visit(Application::class, null, emptyArgs()))
        } catch (e: Throwable) {
            Logger.getLogger("DateTimeUtil")
                .e(e) { "Failed to initialize AndroidThreeTen" }
        }
    }

    /**
     * Parse default (ISO-8601) pattern to epoch millisecond.
     * ISO-8601 has the following format where ".SSSSSS" is optional.
     * "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
     */
    fun parseEpochMilli(text: String): Long {
        // toEpochMilli drops digits below milliseconds: ".123456" gives 123 ms.
        return defaultParser
            .parse(text) { Instant.from(it) }.toEpochMilli()
    }

    /**
     * Parse default (ISO-8601) pattern to epoch millisecond.
     * ISO-8601 has the following format where ".SSSSSS" is optional.
     * "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
     */
    fun parseEpochMilliOrNull(text: String): Long? {
        // Any parse failure, including empty text, yields null after logging.
        return try {
            parseEpochMilli(text)
        } catch (e: Exception) {
            Logger.getLogger("DateTimeUtil")
                .e(e) { "Failed to parse: $text" }
            null
        }
    }

    /**
     * Parse date-time text to epoch milli-second
     * @param pattern "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
     * @param zoneId Zone ID, return UTC if not specified
     */
    fun parseEpochMilli(
        text: String,
        pattern: String,
        locale: Locale = US,
        zoneId: String = UTC
    ): Long {
        // The zone from zoneId applies to text that has no zone. The default "Z" resolves to UTC.
        return getFormatter(pattern, locale, zoneId)
            .parse(text) { Instant.from(it) }.toEpochMilli()
    }

    fun Long.toDate(): Date {
        return Date(this)
    }

    /**
     * Format epoch millisecond to default (ISO-8601) pattern with UTC.
     * ISO-8601 has the following format where ".SSSSSS" is optional.
     * "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
     */
    fun format(epochMilli: Long): String {
        return format(Instant.ofEpochMilli(epochMilli))
    }

    /**
     * Format date to default (ISO-8601) pattern with UTC.
     * ISO-8601 has the following format where ".SSSSSS" is optional.
     * "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
     */
    fun format(date: Date): String {
        return format(Instant.ofEpochMilli(date.time))
    }

    private fun format(instant: Instant): String {
        return instant.let {
            defaultFormatter.format(it)
        }
    }

    /**
     * Format epoch millisecond to date-time text with specified pattern.
     * @param pattern Date time pattern
     * @param zoneId Zone ID, return UTC if not specified
     */
    @Suppress("unused")
    fun format(
        epochMilli: Long,
        pattern: String,
        locale: Locale = US,
        zoneId: String = UTC
    ): String {
        return format(Instant.ofEpochMilli(epochMilli), pattern, locale, zoneId)
    }

    /**
     * Format date to date-time text with specified pattern.
     * @param pattern Date time pattern
     * @param zoneId Zone ID, return UTC if not specified
     */
    @Suppress("unused")
    fun format(
        date: Date,
        pattern: String,
        locale: Locale = US,
        zoneId: String = UTC
    ): String {
        return format(Instant.ofEpochMilli(date.time), pattern, locale, zoneId)
    }

    private fun format(
        instant: Instant,
        pattern: String,
        locale: Locale = US,
        zoneId: String = UTC
    ): String {
        return getFormatter(pattern, locale, zoneId).format(instant)
    }

    private fun getFormatter(
        pattern: String,
        locale: Locale = US,
        zoneId: String = UTC
    ): DateTimeFormatter {
        // One formatter per pattern, locale and zone combination. A bad pattern or unknown zone id
        // throws here.
        return cache.getOrPut(FormatterKey(pattern, locale, zoneId)) {
            DateTimeFormatter.ofPattern(pattern, locale).withZone(ZoneId.of(zoneId))
        }
    }

    /**
     * Initialized after the init block, so init must not reach getFormatter.
     */
    private val cache = HummingStore.newWeakValueStore<FormatterKey, DateTimeFormatter>()

    /**
     * Data class equality over all three fields makes it usable as a cache key.
     */
    private data class FormatterKey(val pattern: String, val locale: Locale, val zoneId: String)
}
