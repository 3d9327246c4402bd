/*
 * A list row whose trailing stub becomes a drag handle, letting the user reorder rows through an
 * ItemTouchHelper. The constructor sets the stub's layout, captures the handle binding when it
 * inflates, and wires the handle to start a drag. Data binding and row clicks come unchanged from
 * the base holder.
 */
package com.velsalin.library.content.management.video.product.list.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ItemTouchHelper
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoProductBinding
import com.velsalin.library.content.management.databinding.CmLayoutDragBinding
import com.velsalin.library.content.management.model.ProductInfo

class DraggableVideoProductHolder(
    binding: CmItemVideoProductBinding,
    launcher: ActivityResultLauncher<ProductInfo>,
    private val touchHelper: ItemTouchHelper
) : VideoProductViewHolder(
    binding = binding,
    launcher = launcher
) {

    private lateinit var dragBinding: CmLayoutDragBinding

    init {
        binding.cbSelect.apply {
            // The layout has to be set before inflate(), so the stub is filled with the drag
            // handle rather than the checkbox layout.
            setLayoutResource(R.layout.cm_layout_drag)
            setOnInflateListener { _, view -> dragBinding = CmLayoutDragBinding.bind(view) }
            inflate()
        }

        // The drag starts on ACTION_DOWN instead of waiting for a long press. Returning true
        // consumes every event on the handle, so a touch there is not treated as a click.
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
            launcher: ActivityResultLauncher<ProductInfo>,
            itemTouchHelper: ItemTouchHelper
        ): DraggableVideoProductHolder {
            return DraggableVideoProductHolder(
                CmItemVideoProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                launcher,
                itemTouchHelper
            )
        }
    }

}
