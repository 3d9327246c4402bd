/*
 * Shows a video row with a drag handle inflated into its stub slot, so the user can reorder it by
 * pressing the handle, which hands this holder to the shared ItemTouchHelper. Setup runs once in
 * init, and the base bind is used as is.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ItemTouchHelper
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoBinding
import com.velsalin.library.content.management.databinding.CmLayoutDragBinding
import com.velsalin.library.content.management.model.VideoListResponse

class DraggableVideoHolder(
    binding: CmItemVideoBinding,
    launcher: ActivityResultLauncher<VideoListResponse.Video>,
    private val touchHelper: ItemTouchHelper
) : VideoViewHolder(binding, launcher) {

    private lateinit var dragBinding: CmLayoutDragBinding

    init {
        binding.cbSelect.setLayoutResource(R.layout.cm_layout_drag)
        // Registered before inflate(), which calls it synchronously, so dragBinding is assigned
        // before the touch listener below reads it.
        binding.cbSelect.setOnInflateListener { _, inflated ->
            dragBinding = CmLayoutDragBinding.bind(inflated)
        }
        binding.cbSelect.inflate()

        // ACTION_DOWN alone starts the drag; returning true for every event keeps the handle from
        // passing touches on to the row.
        dragBinding.cbSelect.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(this)
            }
            true
        }
    }

    companion object {

        fun create(
            parent: ViewGroup,
            launcher: ActivityResultLauncher<VideoListResponse.Video>,
            itemTouchHelper: ItemTouchHelper
        ): DraggableVideoHolder {
            val binding = CmItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DraggableVideoHolder(binding, launcher, itemTouchHelper)
        }
    }
}
