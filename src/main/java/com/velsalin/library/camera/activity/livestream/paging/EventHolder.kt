/*
 * Fills one event row. The title and date are set only on a full bind, while the button label and
 * its enabled look are refreshed on every bind. Clicks go to the shared goLiveAction.
 */
package com.velsalin.library.camera.activity.livestream.paging

import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.camera.databinding.ItemLiveEventBinding
import com.velsalin.library.content.management.adapter.vh.getScheduleCalendar
import com.velsalin.library.content.management.model.VideoListResponse.Video
import java.text.SimpleDateFormat
import java.util.Locale

class EventHolder(val binding: ItemLiveEventBinding) : RecyclerView.ViewHolder(binding.root) {

    val TAG = "ItemLivestreamHolder"
    private val dateFormatter = SimpleDateFormat("M/dd/yyyy", Locale.getDefault())

    private fun formatTimeDetail(data: Video): String {
        // With no schedule, the date text is empty.
        val startTime = data.liveStreamScheduledAt ?: return ""
        val calendar = getScheduleCalendar(startTime)
        return dateFormatter.format(calendar.time)
    }

    fun bindData(isTest: Boolean, data: Video, payloads: MutableList<Any>) = binding.run {
        if (payloads.contains(PAYLOAD_ONLY_TIME).not()) {
            title.text = data.caption
            time.text = formatTimeDetail(data)
        }
        goLiveBtn.text = formatButtonText(data)
        val goLiveAtTime = getScheduleCalendar(data.liveStreamScheduledAt)
            .timeInMillis - System.currentTimeMillis()
        // The button is enabled in test mode, or once the start is at most 300_000 ms away or
        // already past. For example, 400_000 ms ahead gives disabled at alpha 0.3.
        val enable = isTest || goLiveAtTime <= 5 * 60 * 1000
        goLiveBtn.alpha = if (enable) 1.0f else 0.3f
        // The listener is set even when disabled, so a tap on it is simply ignored.
        goLiveBtn.setOnClickListener { if (enable) goLiveAction(data) }
    }

    companion object {
        /**
         * One action is shared by every holder and does nothing until assigned.
         */
        var goLiveAction: (Video) -> Unit = {}
    }
}
