/*
 * Shows four on/off live-stream options of a video (viewer count, live chat, chat in replay,
 * replay) as switches and returns a copy of the video with the switch states when saved. initData
 * loads the switches from the video, initEvent wires the save button, and generateResultVideo
 * reads the switches back, while blockEdit makes all of them read-only.
 */
package com.velsalin.library.content.management.activity.detail

import android.os.Bundle
import android.view.View
import com.velsalin.library.content.management.databinding.CmActivityEventDisplaySettingsBinding
import com.velsalin.library.content.management.model.VideoListResponse

class EventDisplaySettingsActivity : BaseEditingActivity() {
    private lateinit var binding: CmActivityEventDisplaySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()
        initEvent()
    }

    private fun initData() {
        binding.switchViewersCount.isChecked = video.liveStreamViewersCountEnabled
        binding.switchChatLive.isChecked = video.liveStreamChatEnabled
        binding.switchChatReplay.isChecked = video.liveStreamChatInReplayEnabled
        binding.switchReplay.isChecked = video.liveStreamReplayEnabled
        // Each switch is disabled when blockEdit is set, so the stored values are shown but cannot
        // change.
        binding.switchViewersCount.isEnabled = !video.blockEdit
        binding.switchChatLive.isEnabled = !video.blockEdit
        binding.switchChatReplay.isEnabled = !video.blockEdit
        binding.switchReplay.isEnabled = !video.blockEdit
    }

    private fun initEvent() {
        // The divider always takes the same visibility as the save button, so both disappear for
        // read-only videos.
        binding.btnSave.visibility = if (!video.blockEdit) View.VISIBLE else View.GONE
        binding.divider.visibility = binding.btnSave.visibility
        binding.btnSave.setOnClickListener { triggerSave() }
    }

    override fun initContentView() {
        binding = CmActivityEventDisplaySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    /**
     * Only the four switch fields change; every other field is copied unchanged from video.
     */
    override fun generateResultVideo(): VideoListResponse.Video {
        return video.copy(
            liveStreamChatEnabled = binding.switchChatLive.isChecked,
            liveStreamChatInReplayEnabled = binding.switchChatReplay.isChecked,
            liveStreamViewersCountEnabled = binding.switchViewersCount.isChecked,
            liveStreamReplayEnabled = binding.switchReplay.isChecked,
        )
    }

    override fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    /**
     * The save button stays disabled while the progress bar is visible, so a second save cannot
     * start until hidePb runs.
     */
    override fun showPb() {
        binding.pb.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }
}
