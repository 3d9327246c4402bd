/*
 * Lets the user edit a video's call-to-action: a dropdown of CtaType values, a URL field, and a
 * custom label field that is shown only for CUSTOM. onCreate first fills the fields from the
 * inherited video, then wires the listeners, then applies the video's blockEdit lock. Every
 * dropdown pick and text change reruns checkAndEnableSaveButton, which decides whether save is
 * enabled. The saveVideo override builds a copy of video from the fields and sends it through the
 * inherited view model's saveCustomCTA. On success it returns the copy as the result and closes;
 * on failure it shows a toast.
 */
package com.velsalin.library.content.management.video.edit.videooverlay

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.activity.detail.BaseEditingActivity
import com.velsalin.library.content.management.databinding.ActivityVideoOverlayEditBinding
import com.velsalin.library.content.management.model.VideoListResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class VideoOverlayEditActivity : BaseEditingActivity() {
    private lateinit var binding: ActivityVideoOverlayEditBinding

    private val saveState = MutableStateFlow(false)

    private var selectCTAType: CtaType? = null

    override fun initContentView() {
        binding = ActivityVideoOverlayEditBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvent()
        setCanEdit()
    }

    private fun initData() {
        // A null actionType leaves the selection null, and a null selection keeps save disabled.
        selectCTAType = video.actionType?.let { CtaType.getCTAType(it) }
        updateUIBasedOnCTAType()
        setupCTATypeAdapter()
    }

    private fun updateUIBasedOnCTAType() {
        val isCustom = selectCTAType == CtaType.CUSTOM
        binding.llCtaCustomLabel.isVisible = isCustom
        // With no selection the fields keep their layout defaults, but the save check at the end
        // still runs.
        selectCTAType?.let {
            binding.tvCtaType.setText(CtaType.getLabelOutput(it))
            binding.tvCtaUrl.setText(video.actionUrl)
            if (isCustom) {
                binding.tvCtaCustomLabel.setText(video.actionTypeTranslation)
            } else {
                binding.tvCtaCustomLabel.setText("")
            }
        }
        checkAndEnableSaveButton()
    }

    private fun setupCTATypeAdapter() {
        // The adapter holds every CtaType constant, and the click listener casts items back to
        // CtaType, so the adapter's items must stay CtaType.
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, CtaType.values())
        binding.tvCtaType.setAdapter(adapter)
    }

    private fun initEvent() {
        binding.tvCtaType.setOnItemClickListener { parent, _, position, _ ->
            val selectedType = parent.adapter.getItem(position) as CtaType
            selectCTAType = selectedType
            // Leaving CUSTOM clears the label, so generateResultVideo then writes an empty
            // actionTypeTranslation instead of the old text.
            if (selectCTAType == CtaType.CUSTOM) {
                binding.llCtaCustomLabel.visibility = View.VISIBLE
            } else {
                binding.llCtaCustomLabel.visibility = View.GONE
                binding.tvCtaCustomLabel.setText("")
            }
            checkAndEnableSaveButton()
        }

        binding.btnSave.setOnClickListener {
            // Hides the keyboard for whichever view has focus before the save starts.
            currentFocus?.let {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(it.windowToken, 0)
            }
            triggerSave()
        }

        setupTextWatchers()
    }

    private fun setupTextWatchers() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                checkAndEnableSaveButton()
            }
        }
        binding.tvCtaUrl.addTextChangedListener(textWatcher)
        binding.tvCtaCustomLabel.addTextChangedListener(textWatcher)
    }

    private fun checkAndEnableSaveButton() {
        // For example, a URL of "a.com" with an empty label disables save under CUSTOM but enables
        // it under any other type.
        val isUrlValid = binding.tvCtaUrl.text.isNullOrEmpty().not()
        val isCustomLabelValid = binding.tvCtaCustomLabel.text.isNullOrEmpty().not()

        binding.btnSave.isEnabled = when (selectCTAType) {
            CtaType.CUSTOM -> isUrlValid && isCustomLabelValid
            null -> false
            else -> isUrlValid
        }
    }

    override fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    override fun showPb() {
        binding.pb.visibility = View.VISIBLE
        // Disabling the button stops a second tap while the request is running.
        binding.btnSave.isEnabled = false
    }

    override fun saveVideo() {
        showPb()
        // The result is built before the coroutine starts, so it holds the field values from the
        // moment save was pressed.
        val video = generateResultVideo()
        lifecycleScope.launch {
            try {
                baseEditingViewModel.saveCustomCTA(video)
                setVideoResult(video)
                finish()
            } catch (e: Exception) {
                Toast.makeText(this@VideoOverlayEditActivity, e.message, Toast.LENGTH_LONG).show()
            } finally {
                hidePb()
            }
        }
    }

    override fun generateResultVideo(): VideoListResponse.Video {
        // Clears interactions and stores the type's displayName, not the label from getLabelOutput
        // that the dropdown shows.
        return video.copy(
            interactions = listOf(),
            actionType = selectCTAType?.displayName,
            actionUrl = binding.tvCtaUrl.text.toString().ensureUriString(),
            actionTypeTranslation = binding.tvCtaCustomLabel.text.toString()
        )
    }

    private fun setCanEdit(){
        // blockEdit disables the type and URL fields and hides save, but leaves the custom label
        // field enabled.
        binding.tvCtaType.isEnabled = !video.blockEdit
        binding.tvCtaUrl.isEnabled = !video.blockEdit
        binding.btnSave.isVisible = !video.blockEdit
        // The divider copies the button's visibility, so it is hidden together with the button.
        binding.divider.visibility = binding.btnSave.visibility
    }

    // Prefixes "https://" when the input has no scheme
    private fun String.ensureUriString(): String {
        if (this.isEmpty()) return this
        val uri = Uri.parse(this)
        return if (uri.scheme == null) {
            "https://$this"
        } else {
            this
        }
    }
}
