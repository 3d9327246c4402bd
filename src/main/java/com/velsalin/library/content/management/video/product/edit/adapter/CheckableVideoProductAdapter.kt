/*
 * Swaps the list's plain product rows for checkable ones, keeping the inherited list behavior
 * while handing each new row the selection tracker and the starting selection.
 */
package com.velsalin.library.content.management.video.product.edit.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductListAdapter
import com.velsalin.library.content.management.video.product.list.vh.CheckableVideoProductHolder
import com.velsalin.library.content.management.video.product.list.vh.VideoProductViewHolder

internal class CheckableVideoProductAdapter(private val videoProductLauncher: ActivityResultLauncher<ProductInfo>) :
    VideoProductListAdapter(videoProductLauncher) {
    /**
     * Both lateinit fields must be set before the RecyclerView asks for its first holder, since
     * holder creation reads them and would throw otherwise.
     */
    lateinit var selectionTracker: SelectionTracker<ProductInfo>
    lateinit var originalSelection: List<ProductInfo>

    override fun generateVideoProductHolder(parent: ViewGroup): VideoProductViewHolder {
        return CheckableVideoProductHolder.create(parent, videoProductLauncher, selectionTracker, originalSelection)
    }
}
