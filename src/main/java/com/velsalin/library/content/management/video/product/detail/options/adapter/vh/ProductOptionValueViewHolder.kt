/*
 * One option row that shows a value, marks it when selected, and passes taps to the hosting
 * product detail activity. bind stores the option, value and availability in fields. The click
 * listener, set once in init, reads those fields, so a tap acts on whatever was bound last.
 */
package com.velsalin.library.content.management.video.product.detail.options.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemSelectBinding
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty
import com.velsalin.library.content.management.video.product.detail.ProductDetailActivity

class ProductOptionValueViewHolder(private val binding: CmItemSelectBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The cast fails at construction if the unwrapped context is not a ProductDetailActivity.
     */
    private val activity = binding.tvName.unwrapAty() as ProductDetailActivity
    private var productOption: String? = null
    private var productOptionValue: String? = null
    private var isAvailable = false

    init {
        binding.root.setOnClickListener {
            // Taps on unavailable rows are ignored.
            if (!isAvailable) return@setOnClickListener
            // Null option or value is passed on as an empty string.
            activity.selectProductOptionValue(productOption ?: "", productOptionValue ?: "")
        }
    }

    fun bind(productOption: String?, productOptionValue: String?, isSelected: Boolean, isAvailable: Boolean) {
        this.productOption = productOption
        this.productOptionValue = productOptionValue
        this.isAvailable = isAvailable

        // "All" shows a localized label. An unavailable value is shown through a format string
        // that receives the value.
        binding.tvName.text = when (productOptionValue) {
            "All" -> activity.getString(R.string.cm_all)
            else -> {
                if (isAvailable) productOptionValue else {
                    activity.getString(R.string.cm_product_unavailable, productOptionValue)
                }
            }
        }

        binding.ivArrow.isVisible = isSelected
    }

    companion object {
        /**
         * The row is inflated without attaching, because RecyclerView attaches it itself.
         */
        fun create(parent: ViewGroup): ProductOptionValueViewHolder {
            return ProductOptionValueViewHolder(
                CmItemSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
