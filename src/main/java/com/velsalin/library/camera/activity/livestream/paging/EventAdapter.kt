/*
 * Pages Video items into list rows. Each row inflates an ItemLiveEventBinding, and
 * EventHolder.bindData fills it along with any payloads. The diff callback matches items by
 * liveStreamId and always reports their contents as changed, so every refresh rebinds every
 * matched row. When caption and schedule are unchanged, it sends PAYLOAD_ONLY_TIME so only the
 * button is redrawn.
 */
package com.velsalin.library.camera.activity.livestream.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.velsalin.library.camera.databinding.ItemLiveEventBinding
import com.velsalin.library.content.management.model.VideoListResponse.Video

class EventAdapter(private val isTest: Boolean) :
    PagingDataAdapter<Video, EventHolder>(COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val binding = ItemLiveEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventHolder(binding)
    }

    override fun onBindViewHolder(holder: EventHolder, position: Int) {

    }

    override fun onBindViewHolder(
        holder: EventHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base implementation forwards to the empty two-argument overload, so the real binding
        // happens on the next lines.
        super.onBindViewHolder(holder, position, payloads)
        // getItem returns null for placeholder rows, and those rows are left unbound.
        getItem(position)?.let {
            holder.bindData(isTest, it, payloads)
        }
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<Video>() {
            override fun areItemsTheSame(
                oldItem: Video,
                newItem: Video
            ): Boolean =
                oldItem.liveStreamId == newItem.liveStreamId

            // Returning false makes every matched item count as changed, so getChangePayload runs
            // and the row is rebound, which refreshes the countdown text.
            override fun areContentsTheSame(
                oldItem: Video,
                newItem: Video
            ): Boolean =
                false


            // If caption and schedule are both equal, the result is "only_time" and the holder
            // skips the title and date. Otherwise it is null, which gives a full rebind.
            override fun getChangePayload(oldItem: Video, newItem: Video): Any? {
                if (oldItem.caption == newItem.caption &&
                    oldItem.liveStreamScheduledAt == newItem.liveStreamScheduledAt) {
                    return PAYLOAD_ONLY_TIME
                } else {
                    return null
                }
            }
        }
    }
}
