/*
 * Shows the stock quantity row as either one quantity or a min to max range across the product's
 * units. Only units with a non-null quantity of zero or more are kept and sorted ascending, so the
 * first and last give the range ends.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmProductDetailItemQuantityBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class ProductQuantityViewHolder(private val binding: CmProductDetailItemQuantityBinding) : RecyclerView.ViewHolder(binding.root) {
    private val activity: Activity = binding.tvTitle.unwrapAty()

    fun bind(productInfo: ProductInfo?, productUnits: List<ProductInfo.ProductUnit>?) {
        // Negative quantities are dropped along with nulls; for example -1, 5, 2 becomes 2, 5 and
        // shows "2 - 5".
        val quantities = productUnits
            ?.filter { it.unitQuantity != null && it.unitQuantity >= 0 }
            ?.sortedBy { it.unitQuantity }
        when {
            // A null unit list, or one with no usable quantity, shows the cm_na string.
            quantities.isNullOrEmpty() -> {
                binding.tvContent.text = activity.getString(R.string.cm_na)
            }
            quantities.size == 1 -> {
                binding.tvContent.text = quantities[0].unitQuantity.toString()
            }
            else -> {
                val min = quantities[0].unitQuantity
                val max = quantities.last().unitQuantity
                // Equal extremes, such as two units with 0, show one number.
                binding.tvContent.text = if (min == max) "$min" else "$min - $max"
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductQuantityViewHolder {
            return ProductQuantityViewHolder(CmProductDetailItemQuantityBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }
    }
}
