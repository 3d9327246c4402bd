/*
 * Edits a video's block list of words as comma-separated text. After the base onCreate has
 * inflated the layout and loaded the video, it fills the field, wires the save button and applies
 * blockEdit, which disables the field and hides save and its divider. Saving hides the keyboard,
 * then goes through the base triggerSave. That calls generateResultVideo to build the copy, and
 * showPb/hidePb lock the button while a remote save runs.
 */
package com.velsalin.library.content.management.activity.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.velsalin.library.content.management.databinding.CmActivityBlockListEditBinding
import com.velsalin.library.content.management.model.VideoListResponse

class BlockListEditingActivity : BaseEditingActivity() {

    private lateinit var binding: CmActivityBlockListEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // super must run first because it inflates binding and sets video, which the following
        // calls read.
        super.onCreate(savedInstanceState)
        initData()
        initEvent()
        setCanEdit()
    }

    private fun initData() {
        // A null list leaves the field empty; words are joined with "," and no spaces.
        binding.etBlockList.setText(video.liveStreamNsfwWords?.joinToString(","))
    }

    private fun initEvent() {
        binding.btnSave.setOnClickListener {
            val focus = currentFocus
            if (null != focus) {
                // The keyboard is hidden first so it does not stay up when the screen finishes.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(focus.windowToken, 0)
            }
            triggerSave()
        }
    }

    override fun initContentView() {
        binding = CmActivityBlockListEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    override fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    override fun showPb() {
        binding.pb.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }

    override fun generateResultVideo(): VideoListResponse.Video {
        val text = binding.etBlockList.text
        text?.let {
            // Input "a, b,a" gives [a, b]. Duplicates are dropped, but order follows the HashSet,
            // not the input. Blank entries are dropped, so empty text yields [].
            val list = it.split(",")
                .map { word -> word.trim() }
                .filter { word -> word.isNotEmpty() }
                .toHashSet().toList()
            return video.copy(liveStreamNsfwWords = list)
        }
        // Null text means no edit, so the original video is returned unchanged.
        return video
    }

    private fun setCanEdit() {
        binding.etBlockList.isEnabled = !video.blockEdit
        binding.btnSave.visibility = if (!video.blockEdit) View.VISIBLE else View.GONE
        // The divider follows the save button, so it shows only when editing is allowed.
        binding.divider.visibility = binding.btnSave.visibility
    }

    private fun changeButtonState(length: Int) {
        binding.btnSave.isEnabled = length in 0..100
    }

}
