/*
 * Shows the product's price row: a title carrying the currency and either one price or a min to
 * max range taken from the product's units. Units without an original price are dropped and the
 * rest are sorted, so the first and last entries give the range ends.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmProductDetailItemPriceBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class ProductPriceViewHolder(private val binding: CmProductDetailItemPriceBinding) : RecyclerView.ViewHolder(binding.root) {
    private val activity: Activity = binding.tvTitle.unwrapAty()

    fun bind(productInfo: ProductInfo?, productUnits: List<ProductInfo.ProductUnit>?) {
        // The currency is formatted into the title string even when it is null.
        binding.tvTitle.text = activity.getString(R.string.cm_product_price, productInfo?.productCurrency)
        // For example, unit prices 30, null, 10, 20 become 10, 20, 30, which shows as "10 - 30".
        val prices = productUnits
            ?.filter { it.unitOriginalPrice != null }
            ?.sortedBy { it.unitOriginalPrice }
        when {
            // A null unit list, or one where every unit has a null price, shows the cm_no string.
            prices.isNullOrEmpty() -> {
                binding.tvContent.text = activity.getString(R.string.cm_no)
            }
            prices.size == 1 -> {
                binding.tvContent.text = prices[0].unitOriginalPrice.toString()
            }
            else -> {
                val min = prices[0].unitOriginalPrice
                val max = prices.last().unitOriginalPrice
                // Several units that share one price, such as 15 and 15, collapse to "15" rather
                // than "15 - 15".
                binding.tvContent.text = if (min == max) "$min" else "$min - $max"
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductPriceViewHolder {
            return ProductPriceViewHolder(CmProductDetailItemPriceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }
    }
}
