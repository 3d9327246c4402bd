/*
 * Maps list positions to products and back for RecyclerView selection, reading the adapter's
 * current paging snapshot each time.
 */
package com.velsalin.library.content.management.video.product.list.adapter

import androidx.recyclerview.selection.ItemKeyProvider
import com.velsalin.library.content.management.model.ProductInfo

class VideoProductKeyProvider(private val adapter: VideoProductListAdapter) :
    ItemKeyProvider<ProductInfo>(SCOPE_CACHED) {
    override fun getKey(position: Int): ProductInfo? {
        return adapter.snapshot().items[position]
    }

    override fun getPosition(key: ProductInfo): Int {
        // This is a linear scan that compares with equals, so a product that is not loaded returns
        // -1.
        adapter.snapshot().items.forEachIndexed { index, item ->
            if(key == item) {
                return index
            }
        }
        return -1
    }

}
