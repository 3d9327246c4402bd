/*
 * Shows a read-only list of products with name, price and image, without numbering, status or
 * click handling. Submitted lists are diffed through ProductDiffCallback, the same callback the
 * control adapter uses, and each row is fully rebound whenever it is bound.
 */
package com.velsalin.camera.pinnable.adapter

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.velsalin.camera.baseui.livestream.views.load
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.ItemLiveProductPreviewBinding
import com.velsalin.camera.pinnable.ProductDiffCallback
import com.velsalin.library.camera.framework.livestream.Product

internal class LiveProductPreviewAdapter :
        ListAdapter<Product, LiveProductPreviewAdapter.Holder>(ProductDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLiveProductPreviewBinding.inflate(inflater, parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    class Holder(
            private val binding: ItemLiveProductPreviewBinding
    ) : ViewHolder(binding.root) {

        /**
         * The same default product drawable is passed as both placeholder and error image, so a
         * missing image and a failed load look alike.
         */
        fun bind(product: Product) {
            binding.apply {
                productName.text = product.productName
                productPrice.text = product.price
                productImg.load(
                        uri = product.imageUrl,
                        placeholder = R.drawable.ic_product_default,
                        error = R.drawable.ic_product_default
                )
            }
        }
    }
}
