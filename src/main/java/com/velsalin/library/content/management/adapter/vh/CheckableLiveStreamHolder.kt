/*
 * Shows a live-stream row with a checkbox in its stub slot and ties it to a selection tracker
 * keyed by each video's encodedId. init inflates the checkbox once, bind lays selection state over
 * the base row, and itemDetails reports the last-bound video to the selection library. Videos in
 * originalSelection are locked: they are always shown checked and disabled.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemLivestreamBinding
import com.velsalin.library.content.management.databinding.CmLayoutCheckboxBinding
import com.velsalin.library.content.management.model.VideoListResponse

class CheckableLiveStreamHolder(
    binding: CmItemLivestreamBinding,
    liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val selectionTracker: SelectionTracker<String>,
    val originalSelection: List<VideoListResponse.Video>
) : LiveStreamViewHolder(binding, liveStreamDetailLauncher) {

    private lateinit var checkboxBinding: CmLayoutCheckboxBinding

    init {
        // Registered before inflate(), which calls it synchronously, so checkboxBinding is set
        // before bind can run.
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
        // Matched by encodedId, not object identity: with originalSelection holding "a", video "a"
        // is disabled and checked, while "b" is checked only when the tracker has "b" selected.
        val isOriginallySelected = originalSelection.any { it.encodedId == video.encodedId }
        binding.root.isEnabled = !isOriginallySelected
        checkboxBinding.cbSelect.isEnabled = !isOriginallySelected
        checkboxBinding.cbSelect.isChecked =
            if (checkboxBinding.cbSelect.isEnabled) selectionTracker.isSelected(video.encodedId) else true
        // The root's activated state mirrors the checkbox, including the forced check of locked
        // rows.
        binding.root.isActivated = checkboxBinding.cbSelect.isChecked
        bindVideo = video
    }

    val itemDetails: ItemDetailsLookup.ItemDetails<String>
        get() = object : ItemDetailsLookup.ItemDetails<String>() {
            override fun getPosition(): Int = absoluteAdapterPosition
            // Read at call time, so it follows rebinding; calling it before the first bind throws
            // because bindVideo is lateinit.
            override fun getSelectionKey(): String = bindVideo.encodedId
            // A touch anywhere on the row counts as a selection tap, so no long press is needed.
            override fun inSelectionHotspot(e: MotionEvent): Boolean = true
        }

    companion object {
        fun create(
            parent: ViewGroup,
            liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>,
            selectionTracker: SelectionTracker<String>,
            originalSelection: List<VideoListResponse.Video>
        ): CheckableLiveStreamHolder {
            val binding = CmItemLivestreamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CheckableLiveStreamHolder(binding, liveStreamDetailLauncher, selectionTracker, originalSelection)
        }
    }
}
