/*
 * Tells a RecyclerView adapter how to compare two Product lists. Two items count as the same
 * product when their ids match, and their contents match when five displayed fields are equal.
 * When only the sold-out or highlight flags change, it returns keys naming those changes, so the
 * row can update just those parts instead of fully rebinding.
 */
package com.velsalin.camera.pinnable

import androidx.recyclerview.widget.DiffUtil
import com.velsalin.library.camera.framework.livestream.Product

class ProductDiffCallback : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean =
        oldItem.productName == newItem.productName &&
                oldItem.price == newItem.price &&
                oldItem.imageUrl == newItem.imageUrl &&
                oldItem.isSoldOut == newItem.isSoldOut &&
                oldItem.isHighlight == newItem.isHighlight

    /**
     * This is only called after areContentsTheSame returns false. So when name, price and image
     * all match, at least one flag differs and the set is never empty.
     */
    override fun getChangePayload(oldItem: Product, newItem: Product): Any? {
        return if (oldItem.productName == newItem.productName &&
            oldItem.price == newItem.price &&
            oldItem.imageUrl == newItem.imageUrl) {
            // For example, if only isSoldOut flips, the payload is {"update_sold_status"}. If the
            // price changes, the payload is null and the row is fully rebound.
            buildSet {
                if (oldItem.isSoldOut != newItem.isSoldOut) add("update_sold_status")
                if (oldItem.isHighlight != newItem.isHighlight) add("update_highlight_status")
            }
        } else null
    }
}
