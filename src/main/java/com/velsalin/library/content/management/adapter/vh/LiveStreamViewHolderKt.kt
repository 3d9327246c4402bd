/*
 * Provides top-level helpers for live-stream rows. bindDataToView fills the title, schedule text,
 * status label and colour, the test and prerecorded badges, and a rounded thumbnail. The other
 * functions format durations and convert between UTC timestamp strings, Calendar and display text.
 * Schedule strings are parsed as UTC but shown in the device's default zone and locale. The status
 * label and its colour use the same grouping of ended, idle and other statuses.
 */
@file:JvmName("LiveStreamViewHolderKt")

package com.velsalin.library.content.management.adapter.vh

import android.graphics.Color
import android.util.TypedValue
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemLivestreamBinding
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.VideoListResponse.Video
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * When inList is false and an image exists, the drawable already in the view is passed as the
 * placeholder instead of the placeholder resource.
 */
fun bindDataToView(video: Video, binding: CmItemLivestreamBinding, inList: Boolean) {
    val context = binding.ivThumbnail.context
    binding.tvTitle.text = video.caption
    // A null or unparsable schedule shows the current time.
    binding.tvTime.text = getScheduleTime(video.liveStreamScheduledAt)

    // status
    binding.tvLiveStatus.text = binding.root.context.getString(
        if (video.liveStreamStatus == LiveStreamStatus.EXPIRED.value
            || video.liveStreamStatus == LiveStreamStatus.PAUSE.value
            || video.liveStreamStatus == LiveStreamStatus.REPLAY.value
            || video.liveStreamStatus == LiveStreamStatus.COMPLETED.value
        ) {
            // ended
            R.string.cm_event_ended
        } else if (video.liveStreamStatus == LiveStreamStatus.IDLE.value) {
            // upcoming
            R.string.cm_event_upcoming
        } else {
            // live status
            R.string.cm_living
        }
    )
    // Tint and text colour both come from getVideoStatusTintColor, whose status groups match the
    // label branches above. Changing one grouping without the other would mismatch label and
    // colour.
    DrawableCompat.setTint(
        binding.tvLiveStatus.background,
        Color.parseColor(getVideoStatusTintColor(video))
    )
    binding.tvLiveStatus.setTextColor(Color.parseColor(getVideoStatusTintColor(video)))

    // test mode
    binding.tvIsTest.isVisible = video.liveStreamTestMode
    binding.tvIsPrerecorded.isVisible = video.liveStreamSource == "prerecorded"

    // poster
    val hasVideoPoster = video.videoPosters.any { it.format == "jpg" || it.format == "png" }
    // Among jpg and png posters the vertical one wins, then square, then horizontal, then any
    // other. minByOrNull keeps the first poster on a tie. Example: a horizontal jpg and a vertical
    // png give the png. Without such posters, the first video file's placeholder is used, then
    // thumbnailUrl.
    val image = if (hasVideoPoster) {
        video.videoPosters.filter { it.format in listOf("jpg", "png") }
            .minByOrNull {
                when (it.orientation) {
                    "vertical" -> 1
                    "square" -> 2
                    "horizontal" -> 3
                    else -> 4
                }
            }?.url
    } else {
        if (video.videoFiles.isNotEmpty()) {
            video.videoFiles[0].placeholderUrl
        } else {
            video.thumbnailUrl
        }
    }
    // A null or blank choice falls back to the bundled default trailer drawable.
    if (image.isNullOrBlank()) {
        binding.ivThumbnail.loadRadius(
            data = R.drawable.default_event_trailer,
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                binding.ivThumbnail.context.resources.displayMetrics
            ).toInt(),
            placeholderResId = R.drawable.cm_iv_placeholder
        )
    } else {
        // The 10dp radius is converted to pixels, for example 30 at density 3.
        binding.ivThumbnail.loadRadius(
            data = image,
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                binding.ivThumbnail.context.resources.displayMetrics
            ).toInt(),
            placeholderResId = if (inList) R.drawable.cm_iv_placeholder else null,
            placeholder = if (!inList) binding.ivThumbnail.drawable else null
        )
    }
}

/**
 * Takes milliseconds, ignores the sign and returns null for null. 65000 gives " 1m 5s". 90061000
 * gives "1d 1h  1m ", because seconds are dropped once days are present. Zero gives " ".
 */
fun getFormatDuration(duration: Long?): String? {
    return duration?.let {
        val days = (kotlin.math.abs(it) / (24 * 60 * 60 * 1000))
        val hours = (kotlin.math.abs(it) / (60 * 60 * 1000) % 24)
        val minutes = (kotlin.math.abs(it) / (60 * 1000) % 60)
        val seconds = (kotlin.math.abs(it) / (1000) % 60)
        (if (days > 0) "" + days + "d " else "") +
            (if (days > 0 || hours > 0) "" + hours + "h " else "") +
            " " +
            (if (days > 0 || hours > 0 || minutes > 0) "" + minutes + "m " else "") +
            (if (days <= 0 && (hours > 0 || minutes > 0 || seconds > 0)) "" + seconds + "s" else "")
    }
}

fun getScheduleTime(liveStreamScheduledAt: String?): String {
    return getScheduleTime(getScheduleCalendar(liveStreamScheduledAt))
}

fun getScheduleCalendar(liveStreamScheduledAt: String?): Calendar {
    // The pattern stops at seconds. parse(String) needs only a leading match, so trailing text
    // such as milliseconds or a zone suffix is ignored.
    val scheduleFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    scheduleFormater.timeZone = TimeZone.getTimeZone("UTC")

    // Starts at the current time, which is returned unchanged when the input is null or parsing
    // throws.
    val c = Calendar.getInstance()
    if (liveStreamScheduledAt != null) {
        try {
            c.time = scheduleFormater.parse(liveStreamScheduledAt) as Date
        } catch (ex: Exception) {
        }
    }
    return c
}

fun toUTCString(calendar: Calendar): String {
    // Always emits milliseconds and a literal Z, in UTC.
    val dateFormatUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    dateFormatUTC.timeZone = TimeZone.getTimeZone("UTC")

    return dateFormatUTC.format(calendar.time)
}

/**
 * The day suffix is put in quotes as literal pattern text. The result has two lines: month, day
 * and year, then a 12-hour time with an am/pm marker.
 */
fun getScheduleTime(calendar: Calendar): String {
    return SimpleDateFormat(
        "MMM d'${getDayNumberSuffix(calendar[Calendar.DAY_OF_MONTH])}' yyyy\nhh:mm aa",
        Locale.getDefault()
    ).format(calendar.time)
}

fun getDayNumberSuffix(day: Int): String {
    // 11 to 13 always take "th". Other days use the last digit: 21 gives "st", 22 "nd", 23 "rd".
    return if (day in 11..13) {
        "th"
    } else when (day % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }
}

/**
 * Grey for ended statuses and green for IDLE. Anything else, including a null video, is red.
 */
private fun getVideoStatusTintColor(video: Video?): String {
    return if (video?.liveStreamStatus == LiveStreamStatus.EXPIRED.value
        || video?.liveStreamStatus == LiveStreamStatus.PAUSE.value
        || video?.liveStreamStatus == LiveStreamStatus.REPLAY.value
        || video?.liveStreamStatus == LiveStreamStatus.COMPLETED.value
    ) {
        "#9b9b9b"
    } else if (video?.liveStreamStatus == LiveStreamStatus.IDLE.value) {
        "#60B398"
    } else {
        "#fe3952"
    }
}
