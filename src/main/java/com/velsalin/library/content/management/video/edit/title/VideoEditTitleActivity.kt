/*
 * Lets the user edit a video's caption and save it through the base editing activity. binding is
 * assigned only in initContentView, so initData, initEvent and setCanEdit must run after
 * super.onCreate. The text watcher keeps the save button enabled only for valid lengths. Pressing
 * save hides the keyboard and calls triggerSave, and generateResultVideo supplies the edited
 * video.
 */
package com.velsalin.library.content.management.video.edit.title

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.databinding.CmActivityVideoEditTitleBinding
import com.velsalin.library.content.management.model.VideoListResponse

class VideoEditTitleActivity : BaseEditingActivity() {

    private lateinit var binding: CmActivityVideoEditTitleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvent()
        setCanEdit()
    }

    private fun initData() {
        // Any non-blank live stream id switches the label to the event title string.
        if (!video.liveStreamId.isNullOrBlank()) {
            binding.tvTitle.setText(R.string.cm_event_title)
        }
        binding.etTitle.setText(video.caption)
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = Unit

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
                changeButtonState(s.length)
        })
        // The watcher fires only on later edits, so the prefilled caption is checked here; a
        // 120-character caption starts with save disabled.
        changeButtonState(binding.etTitle.length())
    }

    private fun initEvent() {
        binding.btnSave.setOnClickListener {
            // Closes the soft keyboard of the focused view before saving; with no focused view
            // this step is skipped.
            currentFocus?.let { view ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            triggerSave()
        }
    }

    // Saving is allowed only for titles of 1 to 100 characters.
    private fun changeButtonState(length: Int) {
        binding.btnSave.isEnabled = length in 1..100
    }

    override fun initContentView() {
        binding = CmActivityVideoEditTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    override fun generateResultVideo(): VideoListResponse.Video {
        // Trims surrounding whitespace and returns a copy, so "  Trip " becomes "Trip" and every
        // other field keeps its current value.
        return video.copy(caption = binding.etTitle.text.toString().trim())
    }

    override fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    override fun showPb() {
        binding.pb.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }

    private fun setCanEdit() {
        // A video with blockEdit set gets a read-only field and no save button.
        binding.etTitle.isEnabled = !video.blockEdit
        binding.btnSave.visibility = if (video.blockEdit) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The divider takes the button's visibility, so both are hidden together.
        binding.divider.visibility = binding.btnSave.visibility
    }
}
