/*
 * Shows one live-stream video as a list row and decides when its "Go live now" action is
 * available. bind first fills the shared fields through bindDataToView in list mode. It then
 * measures the time until the scheduled start with getScheduleCalendar. Taps either start the
 * detail screen through the supplied result launcher or hand the video to the hosting
 * VideoListFragment. create inflates the row and pairs it with the launcher.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.databinding.CmItemLivestreamBinding
import com.velsalin.library.content.management.fragment.VideoListFragment
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.VideoListResponse.Video
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.ProviderUtil
import java.util.Calendar

open class LiveStreamViewHolder(
    open val binding: CmItemLivestreamBinding,
    private val liveStreamDetailLauncher: ActivityResultLauncher<Video>,
) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(video: Video) {
        bindDataToView(video, binding, true)

        val scheduleCalendar = getScheduleCalendar(video.liveStreamScheduledAt)
        // Milliseconds until the scheduled start, negative once that time has passed, so overdue
        // streams pass the five-minute check. A null or unparsable schedule gives the current
        // time, so the interval is about 0 and the check passes. Example: a start 10 minutes away
        // gives 600000, which is above 300000, so the button stays hidden unless test mode is on.
        val interval = scheduleCalendar.timeInMillis - Calendar.getInstance().timeInMillis
        // "Go live now" is offered for upcoming or non-prerecorded running streams,
        // in test mode or from five minutes before the scheduled time
        binding.tvGoLiveNow.isVisible = (listOf(
            LiveStreamStatus.IDLE.value,
        ).contains(video.liveStreamStatus) || (
                listOf(
                    LiveStreamStatus.ACTIVE.value,
                    LiveStreamStatus.PAUSE.value
                ).contains(video.liveStreamStatus) && video.liveStreamSource != "prerecorded"
                )) && ((video.liveStreamTestMode == true) || interval <= 5 * 60 * 1000)

        // The listener is reassigned on every bind, so a recycled row always acts on the video it
        // currently shows.
        binding.tvGoLiveNow.setOnClickListener { view ->
            if (ProviderUtil.isLiveEnable()) {
                // A prerecorded stream never goes live from here and opens the detail screen
                // instead. For an IDLE stream the button can be visible even when it is
                // prerecorded, because the source is checked only for ACTIVE and PAUSE.
                if (video.liveStreamSource == "prerecorded") {
                    // open detail
                    LiveStreamDetailActivity.start(
                        view.context as AppCompatActivity,
                        liveStreamDetailLauncher,
                        video, binding
                    )
                } else {
                    (view.findFragment<Fragment>() as? VideoListFragment)?.goLiveNow(video)
                }
            } else {
                // When ProviderUtil.isLiveEnable() is false, neither path runs and only the lock
                // dialog is shown.
                DialogUtil.showLockFeatureDialog(view.context)
            }
        }

        // A tap on the whole row opens the detail screen for any status. The cast assumes the
        // row's context is an AppCompatActivity.
        binding.root.setOnClickListener { view ->
            // open detail
            LiveStreamDetailActivity.start(
                view.context as AppCompatActivity,
                liveStreamDetailLauncher,
                video, binding
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup, liveStreamDetailLauncher: ActivityResultLauncher<Video>): LiveStreamViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding =
                CmItemLivestreamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveStreamViewHolder(binding, liveStreamDetailLauncher)
        }
    }
}
