/*
 * Formats durations and clock times. secToTime turns a count of seconds into a zero-padded MM:SS
 * or HH:MM:SS string, using unitFormat for each part. GetUTCTime formats the current time after
 * shifting it back by the zone and daylight offsets. GetUTCs returns epoch milliseconds.
 */
package com.velsalin.camera.baseui.livestream.analystics

import android.text.format.DateFormat

import java.util.Calendar
import java.util.Locale

object TimeUtil {
    /**
     * Zero or less gives "00:00". Under an hour gives MM:SS: 125 becomes 2 minutes and 5 seconds,
     * "02:05". From 3600 up it gives HH:MM:SS: 3725 becomes "01:02:05".
     */
    fun secToTime(time: Int): String? {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        val second: Int
        if (time <= 0) return "00:00" else {
            minute = time / 60
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                // Caps the output: 360000 seconds gives hour 100, so "99:59:59" is returned.
                if (hour > 99) return "99:59:59"
                minute %= 60
                // The seconds left after whole hours and minutes, which equals time % 60.
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(
                    second
                )
            }
        }
        return timeStr
    }

    fun unitFormat(i: Int): String {
        var retStr: String? = null
        // Only 0 to 9 get a leading zero. Negative values and values of 10 or more are printed
        // unchanged.
        retStr = if (i >= 0 && i < 10) "0${Integer.toString(i)}"
        else "${Integer.toString(i)}"
        return retStr
    }

    fun GetUTCTime(): CharSequence = DateFormat.format(
        "yyyy'-'MM'-'dd'T'kk':'mm':'ss'Z'",
        Calendar.getInstance(Locale.CHINA).apply {
            // Subtracting the zone and DST offsets moves the calendar fields to UTC before
            // formatting, so they match the literal Z in the pattern.
            add(
                Calendar.MILLISECOND,
                -(get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET))
            )
        }
    )

    /**
     * Current time in milliseconds since the epoch, which is already UTC in any zone.
     */
    fun GetUTCs(): Long = Calendar.getInstance(Locale.CHINA).time.time
}
