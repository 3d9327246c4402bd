/*
 * Shows a video's live-stream settings as switches, lets the user change them and turns them back
 * into a copied video for saving. initData loads the switches from video, the listeners in
 * initEvent keep external media, orientation and transcription consistent, and generateResultVideo
 * reads the switches back. The listeners are installed before the data is loaded, so loading saved
 * values already applies the coupling rules.
 */
package com.velsalin.library.content.management.activity.detail

import android.os.Bundle
import androidx.core.view.isVisible
import com.velsalin.library.camera.framework.config.RemoteConfigV3
import com.velsalin.library.content.management.databinding.CmActivityAdditionalSettingsBinding
import com.velsalin.library.content.management.model.VideoListResponse

class AdditionalSettingsActivity : BaseEditingActivity() {

    private val config = RemoteConfigV3

    /**
     * Assigned only in initContentView, and every other method reads it, so initContentView must
     * run first.
     */
    private lateinit var binding: CmActivityAdditionalSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: setting switches in initData fires the listeners. For example, a video
        // with an external source, 16:9 and no media gateway ends with transcription unchecked and
        // disabled, and the external switch locked on.
        initEvent()
        initData()
    }

    private fun initData() {
        // Rows stay hidden unless their remote flag is on, yet their switches are still loaded and
        // saved.
        binding.llLiveTranscription.isVisible =
            config.getBoolean("cms_livestream_agora",
                false
            )
        binding.llHorizontalOrientation.isVisible =
            config.getBoolean("cms_livestream_horizontal",
                false
            )
        binding.switchLiveTranscription.isChecked = video.liveStreamTranscriptionEnabled == true
        binding.switchManuallyApproveComments.isChecked =
            video.liveStreamChatModerationEnabled == true
        binding.switchUseExternalMedia.isChecked = video.liveStreamSource == "external"
        binding.switchHorizontalOrientation.isChecked = video.liveStreamAspectRatio == "16:9"
    }

    private fun initEvent() {
        // Save and its divider are hidden when the video blocks editing.
        binding.btnSave.isVisible = !video.blockEdit
        binding.divider.isVisible = binding.btnSave.isVisible

        binding.btnSave.setOnClickListener {
            triggerSave()
        }

        // Set when external media is turned on while horizontal orientation is off,
        // so the orientation switch does not mirror its state back onto external media.
        var useExternalMediaIgnoreHorizontalOrientation = false

        binding.switchUseExternalMedia.setOnCheckedChangeListener { _, isChecked ->
            val isMediaGateWayEnabled = RemoteConfigV3.getBoolean(
                "cms_livestream_media_gateway",
                false
            )
            useExternalMediaIgnoreHorizontalOrientation =
                (isChecked && !binding.switchHorizontalOrientation.isChecked)
            // Without the media gateway, external media excludes transcription: turning it on
            // clears transcription and locks it.
            if (!isMediaGateWayEnabled) {
                if (isChecked) {
                    binding.switchLiveTranscription.isChecked = false
                }
                binding.switchLiveTranscription.isEnabled = !isChecked
            }
        }

        binding.switchHorizontalOrientation.setOnCheckedChangeListener { _, isChecked ->
            if (!useExternalMediaIgnoreHorizontalOrientation) {
                binding.switchUseExternalMedia.isChecked = isChecked
            }
            binding.switchUseExternalMedia.isEnabled = !isChecked
        }
    }

    override fun initContentView() {
        binding = CmActivityAdditionalSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    override fun generateResultVideo(): VideoListResponse.Video {
        // Any stored value other than "external" or "16:9" is written back as "fw" or "9:16".
        return video.copy(
            liveStreamChatModerationEnabled = binding.switchManuallyApproveComments.isChecked,
            liveStreamTranscriptionEnabled = binding.switchLiveTranscription.isChecked,
            liveStreamSource = if (binding.switchUseExternalMedia.isChecked) {
                "external"
            } else {
                "fw"
            },
            liveStreamAspectRatio = if (binding.switchHorizontalOrientation.isChecked) {
                "16:9"
            } else {
                "9:16"
            }
        )
    }

    override fun hidePb() {
        binding.pb.isVisible = false
        binding.btnSave.isEnabled = true
    }

    override fun showPb() {
        binding.pb.isVisible = true
        // Save stays disabled while progress shows, so it cannot be triggered twice.
        binding.btnSave.isEnabled = false
    }
}
