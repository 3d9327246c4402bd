/*
 * Wraps a partial visitor as a notification payload. The id comes from the visitor id and the
 * title from the formatted name. Content is a call line with an icon while dialing, or otherwise
 * the last message. Time is a relative span from the last interaction. Only the visitor is
 * parceled, so every shown field is recomputed from it after restore.
 */
package com.zendevia.oto.kit.shared

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.common.R
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.commonui.R as CommonUiR
import com.zendevia.oto.commonui.notification.FakeNotificationPayload
import com.zendevia.oto.kit.inbox.getFormattedName

/**
 * @property visitor 對方
 */
internal data class PartialVisitorNotification(
    val visitor: PartialVisitor,
) : FakeNotificationPayload, Parcelable {
    override val id: String
        get() = this.visitor.visitorId
    override val title: CharSequence
        get() = getFormattedName(visitor)
    override val content: CharSequence
        get() {
            // Dialing takes priority over any last message.
            if (visitor.isDialing) {
                return buildCallContent()
            }

            return visitor.lastMessage ?: ""
        }

    override val time: CharSequence
        get() = visitor.lastInteractedAt?.let {
            // Passing true permits a preposition in the relative phrase, and a missing timestamp
            // yields an empty string.
            DateUtils.getRelativeTimeSpanString(Humming.visit(Context::class, null, emptyArgs()), it.time, true)
        } ?: ""

    private fun buildCallContent(): CharSequence {
        val context = Humming.visit(Context::class, null, emptyArgs())
        val missedCallIcon = ContextCompat.getDrawable(context, R.drawable.oto_agent_kit_status_missed_call)
            ?.let { icon ->
                val padding = 2.dp.toInt()

                icon.setBounds(
                    padding, // left
                    padding, // top
                    icon.intrinsicWidth - padding, // right
                    icon.intrinsicHeight - padding, // bottom
                )

                icon.setTint(Color.BLACK)

                ImageSpan(icon, ImageSpan.ALIGN_BOTTOM)
            }

        // The leading spaces reserve room for the icon, which replaces only the first character;
        // without a drawable, the text simply starts with blanks.
        return SpannableStringBuilder()
            .append("   ")
            .append(context.getString(CommonUiR.string.incoming_video_call_swipe_down_for_more_action))
            .also {
                if (missedCallIcon != null) {
                    it.setSpan(missedCallIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(visitor, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartialVisitorNotification> = object : Parcelable.Creator<PartialVisitorNotification> {
            // Reads back the single visitor written by writeToParcel, using this class's loader,
            // and throws if it comes back null.
            override fun createFromParcel(source: Parcel): PartialVisitorNotification = PartialVisitorNotification(
                visitor = source.readParcelable(PartialVisitorNotification::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<out PartialVisitorNotification?> = arrayOfNulls(size)
        }
    }
}
