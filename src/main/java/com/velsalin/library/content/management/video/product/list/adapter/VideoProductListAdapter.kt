/*
 * Shows a paged list of products, using a deleted row or a product row for each item. DiffUtil
 * matches items by id and compares their contents with equality. Every change carries a payload so
 * rows rebind in place, and the payload overload just reuses the full bind. updateProduct copies
 * the deleted flag onto the loaded item with the same id and rebinds that row, which may then
 * change its view type.
 */
package com.velsalin.library.content.management.video.product.list.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.adapter.vh.DeletedViewHolder
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.list.vh.VideoProductViewHolder

open class VideoProductListAdapter(private val productLauncher: ActivityResultLauncher<ProductInfo>) :
    PagingDataAdapter<ProductInfo, RecyclerView.ViewHolder>(
        PRODUCT_COMPARATOR
    ) {

    companion object {
        val PRODUCT_COMPARATOR = object : DiffUtil.ItemCallback<ProductInfo>() {
            // The same id means the same product, even if other fields differ.
            override fun areItemsTheSame(oldItem: ProductInfo, newItem: ProductInfo): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ProductInfo, newItem: ProductInfo): Boolean =
                oldItem == newItem

            // A non-null payload makes every change rebind the item in place
            override fun getChangePayload(oldItem: ProductInfo, newItem: ProductInfo): Any? {
                return Any()
            }


        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Throws for a placeholder slot whose page has not loaded yet.
        requireNotNull(item) {"Product must not be null"}
        // Deleted rows need no data, so only product holders are bound.
        when (holder) {
            is VideoProductViewHolder -> holder.bind(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Layout ids double as view type ids, matching getItemViewType.
            R.layout.cm_item_deleted -> DeletedViewHolder.create(parent)
            else -> generateVideoProductHolder(parent)
        }
    }

    /**
     * This is open so subclasses can supply their own product holder.
     */
    open fun generateVideoProductHolder(parent: ViewGroup): VideoProductViewHolder =
        VideoProductViewHolder.create(parent, productLauncher)

    override fun getItemViewType(position: Int): Int {
        // peek reads without triggering page loads; a null slot gets the product layout.
        val vo = peek(position)
        return when {
            vo?.deleted == true -> R.layout.cm_item_deleted
            else -> R.layout.cm_item_video_product
        }
    }

    fun updateProduct(productInfo: ProductInfo) {
        val list = snapshot()
        // A product not in the loaded snapshot is skipped.
        val pos = list.indexOfLast { it?.id == productInfo.id }
        if (pos < 0) return
        // Only the deleted flag is copied, and the snapshot item is changed in place.
        list[pos]?.deleted = productInfo.deleted
        notifyItemChanged(pos)
    }

}
