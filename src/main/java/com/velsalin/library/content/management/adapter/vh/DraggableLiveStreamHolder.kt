/*
 * Shows a live-stream row whose stub slot holds a drag handle instead of its default layout, and
 * starts an ItemTouchHelper drag as soon as the handle is pressed. All setup happens once in init,
 * in the order layout swap, inflate listener, inflate, touch listener; bind is inherited
 * unchanged.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ItemTouchHelper
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemLivestreamBinding
import com.velsalin.library.content.management.databinding.CmLayoutDragBinding
import com.velsalin.library.content.management.model.VideoListResponse

class DraggableLiveStreamHolder(
    binding: CmItemLivestreamBinding,
    liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val touchHelper: ItemTouchHelper
) : LiveStreamViewHolder(binding, liveStreamDetailLauncher) {

    private lateinit var dragBinding: CmLayoutDragBinding

    init {
        // Must run before inflate(); once the stub has inflated, changing its layout has no
        // effect.
        binding.cbSelect.setLayoutResource(R.layout.cm_layout_drag)
        binding.cbSelect.setOnInflateListener { _, inflated ->
            dragBinding = CmLayoutDragBinding.bind(inflated)
        }
        binding.cbSelect.inflate()

        // Pressing the handle starts the drag at once rather than after a long press; returning
        // true consumes every event on the handle.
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
            liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>,
            itemTouchHelper: ItemTouchHelper
        ): LiveStreamViewHolder {
            val binding = CmItemLivestreamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DraggableLiveStreamHolder(binding, liveStreamDetailLauncher, itemTouchHelper)
        }
    }
}
