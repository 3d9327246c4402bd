/*
 * Shows a video row with a checkbox in its stub slot, driven by a selection tracker keyed on
 * encodedId. The checkbox is inflated once in init; each bind applies selection state over the
 * base row, and itemDetails hands the selection library the position and key of the video bound
 * last. Entries already in originalSelection appear checked and cannot be toggled.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoBinding
import com.velsalin.library.content.management.databinding.CmLayoutCheckboxBinding
import com.velsalin.library.content.management.model.VideoListResponse

class CheckableVideoHolder(
    binding: CmItemVideoBinding,
    liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val selectionTracker: SelectionTracker<String>,
    private val originalSelection: List<VideoListResponse.Video>
) : VideoViewHolder(binding, liveStreamDetailLauncher) {

    private lateinit var checkboxBinding: CmLayoutCheckboxBinding

    init {
        // Must be set before inflate(), which invokes it synchronously; bind depends on
        // checkboxBinding already being assigned.
        binding.cbSelect.setOnInflateListener { _, inflated ->
            checkboxBinding = CmLayoutCheckboxBinding.bind(inflated)
        }
        binding.cbSelect.inflate()
    }

    private lateinit var bindVideo: VideoListResponse.Video
    override fun bind(video: VideoListResponse.Video) {
        super.bind(video)
        // replace the card's click listener with a no-op
        binding.root.setOnClickListener {}
        binding.root.setBackgroundResource(R.drawable.cm_bg_item_checkable)
        val isOriginallySelected = originalSelection.any { it.encodedId == video.encodedId }
        binding.root.isEnabled = !isOriginallySelected
        checkboxBinding.cbSelect.isEnabled = !isOriginallySelected
        // Enabled rows take their state from the tracker; disabled rows, which are those in
        // originalSelection, are always checked.
        checkboxBinding.cbSelect.isChecked =
            if (checkboxBinding.cbSelect.isEnabled) selectionTracker.isSelected(video.encodedId) else true
        binding.root.isActivated = checkboxBinding.cbSelect.isChecked
        bindVideo = video
    }

    val itemDetails: ItemDetailsLookup.ItemDetails<String>
        get() = object : ItemDetailsLookup.ItemDetails<String>() {
            // Returns RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
            override fun getPosition(): Int = absoluteAdapterPosition
            // Uses bindVideo as of this call, not as of when the details object was created;
            // before the first bind it throws.
            override fun getSelectionKey(): String = bindVideo.encodedId
            override fun inSelectionHotspot(e: MotionEvent): Boolean = true
        }

    companion object {

        fun create(
            parent: ViewGroup,
            launcher: ActivityResultLauncher<VideoListResponse.Video>,
            selectionTracker: SelectionTracker<String>,
            originalSelection: List<VideoListResponse.Video>
        ): CheckableVideoHolder {
            val binding = CmItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CheckableVideoHolder(binding, launcher, selectionTracker, originalSelection)
        }
    }
}
