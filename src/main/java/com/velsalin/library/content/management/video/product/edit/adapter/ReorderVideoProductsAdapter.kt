package com.velsalin.library.content.management.video.product.edit.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ItemTouchHelper
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductListAdapter
import com.velsalin.library.content.management.video.product.list.vh.DraggableVideoProductHolder
import com.velsalin.library.content.management.video.product.list.vh.VideoProductViewHolder

/**
 * The products of a video with a drag handle on each row; the handle starts a drag of
 * [itemTouchHelper], which must be set before the first row is created.
 */
internal class ReorderVideoProductsAdapter(private val videoProductLauncher: ActivityResultLauncher<ProductInfo>) :
    VideoProductListAdapter(videoProductLauncher) {

    private lateinit var itemTouchHelper: ItemTouchHelper

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    override fun generateVideoProductHolder(parent: ViewGroup): VideoProductViewHolder {
        return DraggableVideoProductHolder.create(parent, videoProductLauncher, itemTouchHelper)
    }
}
