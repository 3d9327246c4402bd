/*
 * Fills one row of the product detail list with the product name, inflating its own layout through
 * the create factory.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.databinding.CmProductDetailItemNameBinding
import com.velsalin.library.content.management.model.ProductInfo

class ProductNameViewHolder(private val binding: CmProductDetailItemNameBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(productInfo: ProductInfo?) {
        // A null product, or a null name, sets null text, which clears whatever an earlier bind
        // left in the recycled row.
        binding.tvContent.text = productInfo?.productName
    }

    companion object {
        fun create(parent: ViewGroup): ProductNameViewHolder {
            return ProductNameViewHolder(CmProductDetailItemNameBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }
    }
}
