/*
 * Shows the sale price row of a product: a title carrying the currency, and either one price or
 * the lowest-to-highest range across the product's units.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmProductDetailItemDiscountPriceBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class ProductDiscountPriceViewHolder(
    private val binding:
    CmProductDetailItemDiscountPriceBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Used only to look up string resources.
     */
    private val activity: Activity = binding.tvTitle.unwrapAty()

    fun bind(productInfo: ProductInfo?, productUnits: List<ProductInfo.ProductUnit>?) {
        // The currency is formatted into the title string. A null productInfo passes null as the
        // format argument.
        binding.tvTitle.text = activity.getString(R.string.cm_product_sale_price, productInfo?.productCurrency)
        // Units without a price are dropped and the rest are sorted in ascending order, so the
        // first and last entries hold the lowest and highest prices.
        productUnits
            ?.filter { it.unitPrice != null }
            ?.sortedBy { it.unitPrice }
            .let {
                // A null unit list, or one with no priced units, falls through to the cm_no text.
                if (!it.isNullOrEmpty()) {
                    if (it.size == 1) {
                        binding.tvContent.text = it[0].unitPrice.toString()
                    } else {
                        // For prices 5, 3 and 5, the sorted list is 3, 5, 5, which gives "3 - 5".
                        // If all prices are equal, only the single value is shown.
                        val minPrice = it[0].unitPrice
                        val maxPrice = it.last().unitPrice
                        binding.tvContent.text = if (minPrice == maxPrice)
                            minPrice.toString() else "$minPrice" + " - " + "$maxPrice"
                    }
                } else {
                    binding.tvContent.text = activity.getString(R.string.cm_no)
                }
            }
    }

    companion object {
        fun create(parent: ViewGroup): ProductDiscountPriceViewHolder {
            val binding = CmProductDetailItemDiscountPriceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ProductDiscountPriceViewHolder(binding)
        }
    }
}
