/*
 * Shows one product option and its chosen value as a row, and on tap opens a bottom sheet listing
 * the option's values. The holder remembers the option it last bound, because the click handler
 * registered in init reads it. It also keeps the sheet it last opened so a later bind can refresh
 * and dismiss it.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.databinding.CmProductDetailItemOptionsBinding
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty
import com.velsalin.library.content.management.video.product.detail.options.ProductOptionValuesSheetFragment

class ProductOptionsViewHolder(private val binding: CmProductDetailItemOptionsBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Throws ClassCastException if the unwrapped activity is not an AppCompatActivity; its
     * supportFragmentManager is needed to show the sheet.
     */
    private val activity: AppCompatActivity = binding.tvTitle.unwrapAty() as AppCompatActivity
    private var productOptionValuesSheetFragment: ProductOptionValuesSheetFragment? = null
    private var productOption: String? = null

    init {
        binding.root.setOnClickListener {
            // A new sheet is made on every tap, replacing the kept reference; a null option is
            // passed as an empty string.
            productOptionValuesSheetFragment = ProductOptionValuesSheetFragment.newInstance(productOption ?: "")
            productOptionValuesSheetFragment?.show(activity.supportFragmentManager, "productOptionValuesSheetFragment")
        }
    }

    fun bind(productOption: String?, productOptionValue: String?, isLast: Boolean) {
        this.productOption = productOption
        binding.tvTitle.text = productOption
        binding.tvContent.text = productOptionValue
        // Hides the divider under the last option row only.
        binding.vDivider.isGone = isLast
        // The sheet opened from this holder is refreshed and then dismissed on every rebind; the
        // reference is not cleared afterwards.
        productOptionValuesSheetFragment?.refresh()
        productOptionValuesSheetFragment?.dismiss()
    }

    companion object {
        fun create(parent: ViewGroup): ProductOptionsViewHolder {
            return ProductOptionsViewHolder(CmProductDetailItemOptionsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }
    }
}
