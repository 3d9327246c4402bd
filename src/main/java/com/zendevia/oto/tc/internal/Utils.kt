/*
 * Date-label and attachment-opening helpers for Context. formatRelativeDate turns a Date into
 * today, yesterday, a weekday name or a locale date. tryOpen resolves an attachment through
 * FileManager and then hands the URI to an ACTION_VIEW intent, reporting failure as false.
 */
package com.zendevia.oto.tc.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zendevia.oto.agent.internal.entity.Attachment
import com.zendevia.oto.agent.internal.entity.TimeStamped
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager
import com.zendevia.oto.commonui.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal fun Context.formatRelativeDate(inputDate: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = inputDate

    val today = Calendar.getInstance()
    if (calendar[Calendar.YEAR] == today[Calendar.YEAR] &&
        calendar[Calendar.MONTH] == today[Calendar.MONTH] && calendar[Calendar.DAY_OF_MONTH] == today[Calendar.DAY_OF_MONTH]
    ) {
        return getString(R.string.tc_today)
    }

    // Stepping the calendar back one day rolls over months and years, so January 1 is compared
    // with December 31 of the previous year.
    today.add(Calendar.DAY_OF_MONTH, -1)
    if (calendar[Calendar.YEAR] == today[Calendar.YEAR] &&
        calendar[Calendar.MONTH] == today[Calendar.MONTH] && calendar[Calendar.DAY_OF_MONTH] == today[Calendar.DAY_OF_MONTH]
    ) {
        return getString(R.string.tc_yesterday)
    }

    val currentLocale = Locale.getDefault()
    val dayFormatter = SimpleDateFormat("EEEE", currentLocale)
    // This cutoff is exactly seven days before now, not a day boundary, and any date after it,
    // including a future one, shows as a weekday name.
    val oneWeekAgo = Calendar.getInstance()
    oneWeekAgo.add(Calendar.DAY_OF_MONTH, -7)

    return if (calendar.after(oneWeekAgo)) {
        dayFormatter.format(calendar.time)
    } else {
        SimpleDateFormat.getDateInstance().format(calendar.time)
    }
}

internal fun TimeStamped.timeLabel(context: Context): String = context.formatRelativeDate(createAt)

internal fun Context.tryOpen(attachment: Attachment): Boolean {
    val request = AttachmentRequest(attachment)
    val fileManager = Humming.visit(FileManager::class, null, emptyArgs())
    val meta = fileManager.syncResolveMeta(request)
    // Returns false without starting any activity when the resolved file does not exist.
    if (!meta.isExists) return false
    // The attachment's own MIME type wins, and the resolved meta type is used only when it is
    // blank.
    return tryOpen(meta.uri, attachment.fileMimeType.ifBlank { meta.mimeType })
}

internal fun Context.tryOpen(uri: Uri, mimeType: String): Boolean {
    // Any exception from building or starting the intent, such as no app handling the type, yields
    // false.
    return kotlin.runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mimeType)
        // The read grant lets the receiving app read the content URI, and NEW_TASK is required
        // when this Context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
        true
    }.getOrDefault(false)
}
