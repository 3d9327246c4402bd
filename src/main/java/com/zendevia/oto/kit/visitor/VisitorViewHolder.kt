/*
 * Binds one visitor onto an item layout in its detail form. bindDataToDetail runs three steps in
 * order. It sets which views are shown, picks the status icon and label from the visitor's status,
 * then fills in the name, underlined page title, location, device text and a running session
 * timer. The timer's start comes from parsing sessionStartedAt as a UTC timestamp with six
 * fraction digits, cut to milliseconds first, and moving it onto Chronometer's clock. All helpers
 * live in the companion object and share one date formatter.
 */
package com.zendevia.oto.kit.visitor

import android.os.SystemClock
import android.text.Html
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorStatus
import com.zendevia.oto.common.R
import com.zendevia.oto.common.util.setDrawableStart
import com.zendevia.oto.commonui.R as CommonUiR
import com.zendevia.oto.kit.databinding.OtoItemVisitorBinding
import com.zendevia.oto.kit.shared.AgentUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

open class VisitorViewHolder(val binding: OtoItemVisitorBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * The pattern expects six fraction digits followed by a literal Z. It is fixed to UTC so
         * the parsed instant does not shift with the device's time zone.
         */
        private val dateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        /**
         * SimpleDateFormat reads the fraction as milliseconds, so only its first three digits
         * are kept before parsing.
         */
        private fun toMillisPrecision(value: String): String =
            value.replace(Regex("(\\.\\d{3})\\d+"), "\$1")

        /**
         * INVISIBLE, not GONE, keeps the indicator and page title holding their layout space while
         * hidden.
         */
        private fun setupViewForDetail(binding: OtoItemVisitorBinding) {
            binding.detailStatus.visibility = View.VISIBLE
            binding.indicator.visibility = View.INVISIBLE
            binding.pageTitle.visibility = View.INVISIBLE
            binding.deviceIcon.visibility = View.VISIBLE
            binding.deviceInfo.visibility = View.VISIBLE
        }

        /**
         * Each known status sets the same drawable on both the list indicator and the start of the
         * detail label, plus a matching status string.
         */
        private fun setupViewAccordingToStatus(sr: Visitor, binding: OtoItemVisitorBinding) {
            val context = binding.indicator.context
            when (sr.status) {
                VisitorStatus.VISITOR_STATUS_ACTIVE -> {
                    binding.indicator.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_online,
                        ),
                    )
                    binding.detailStatus.setDrawableStart(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_online,
                        ),
                    )
                    binding.detailStatus.text =
                        context.getString(CommonUiR.string.oto_agent_kit_status_active)
                }

                VisitorStatus.VISITOR_STATUS_INACTIVE -> {
                    binding.indicator.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_inactive,
                        ),
                    )
                    binding.detailStatus.setDrawableStart(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_inactive,
                        ),
                    )
                    binding.detailStatus.text =
                        context.getString(CommonUiR.string.oto_agent_kit_status_inactive)
                }

                VisitorStatus.VISITOR_STATUS_OFFLINE -> {
                    binding.indicator.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_offline,
                        ),
                    )
                    binding.detailStatus.setDrawableStart(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.oto_agent_kit_status_offline,
                        ),
                    )
                    binding.detailStatus.text =
                        context.getString(CommonUiR.string.oto_agent_kit_status_offline)
                }

                else -> {
                    // Any other status clears the icon and text, so a recycled row does not keep
                    // the previous visitor's status.
                    binding.indicator.setImageDrawable(null)
                    binding.detailStatus.setDrawableStart(null)
                    binding.detailStatus.text = ""
                }
            }
        }

        private fun bindDataToView(sr: Visitor, binding: OtoItemVisitorBinding) {
            val context = binding.root.context
            binding.visitorName.text = sr.generateVisitorName(context)
            // The title is wrapped in u tags and rendered as HTML to underline it. It is set even
            // though setupViewForDetail hides it.
            binding.pageTitle.text =
                Html.fromHtml("<u>${sr.pageTitle}</u>", Html.FROM_HTML_MODE_LEGACY)
            binding.visitorLocation.text = AgentUtil.getLocationString(sr, context)
            // Stops any timer left running from this view's previous binding before deciding
            // whether to restart it.
            binding.timer.stop()
            sr.sessionStartedAt.let {
                // A null start yields -1 and hides the timer. Otherwise the fraction is cut to
                // three digits before parsing, so a value ending in 05.123456Z is parsed as
                // 05.123Z.
                val sessionStartedAt =
                    if (it != null) dateFormat.parse(toMillisPrecision(it))?.time ?: -1L else -1L
                if (sessionStartedAt == -1L) {
                    binding.timer.visibility = View.GONE
                } else {
                    // Shift the wall-clock start time onto the elapsed-realtime clock used by Chronometer
                    binding.timer.base =
                        SystemClock.elapsedRealtime() - (System.currentTimeMillis() - sessionStartedAt)
                    // With elapsedRealtime at 500000 ms and a session that began 90000 ms ago,
                    // base is 410000, so the count starts from 01:30.
                    binding.timer.start()
                    binding.timer.visibility = View.VISIBLE
                }
            }
            // Joins the two fields with a comma and a space: an os of A and a browser of B gives
            // "A, B".
            binding.deviceInfo.text =
                "${sr.os}, ${sr.browser}"
        }

        /**
         * This is the only public entry point. The status step runs before the data step, and
         * bindDataToView decides the timer's visibility itself, because setupViewForDetail leaves
         * the timer alone.
         */
        fun bindDataToDetail(v: Visitor, b: OtoItemVisitorBinding) {
            setupViewForDetail(b)
            setupViewAccordingToStatus(v, b)
            bindDataToView(v, b)
        }
    }
}
