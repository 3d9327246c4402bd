/*
 * Base row for the video product list. It shows a product's thumbnail, name and first unit price,
 * and opens the product detail screen on tap. bind hides rows flagged deleted and otherwise fills
 * the views through bindDataToView. That method sits in the companion, so it can be called without
 * a holder instance. Subclasses override bind, call super first, and then change click handling
 * and the trailing stub.
 */
package com.velsalin.library.content.management.video.product.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemVideoProductBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.detail.ProductDetailActivity

open class VideoProductViewHolder(
    open val binding: CmItemVideoProductBinding,
    private val launcher: ActivityResultLauncher<ProductInfo>
) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(productInfo: ProductInfo) {
        // Deleted products keep their adapter position but collapse out of sight, and binding is
        // skipped. The else branch restores visibility, because a recycled view may still be
        // hidden from an earlier deleted item.
        if (productInfo.deleted) {
            binding.root.isVisible = false
            return
        } else {
            binding.root.isVisible = true
        }

        bindDataToView(productInfo, binding)

        binding.root.setOnClickListener {
            // The view's context is cast to AppCompatActivity, so the row must be hosted directly
            // in one.
            ProductDetailActivity.start(it.context as AppCompatActivity, productInfo)
        }

    }

    companion object {
        fun create(
            parent: ViewGroup,
            launcher: ActivityResultLauncher<ProductInfo>
        ): VideoProductViewHolder {
            return VideoProductViewHolder(
                CmItemVideoProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                launcher
            )
        }

        fun bindDataToView(productInfo: ProductInfo, binding: CmItemVideoProductBinding) {
            // Passes the first image's source, or null when the images list is null or empty,
            // together with a placeholder drawable.
            binding.siThumbnail.loadRadius(
                productInfo.productImages?.firstOrNull()?.imageSrc,
                placeholderResId = R.drawable.cm_ic_dummy_product
            )

            binding.tvTitle.text = productInfo.productName
            // Only the first unit's price is shown. The text is null when there are no units.
            binding.tvPrice.text = productInfo.productUnits?.firstOrNull()?.unitPriceString
        }
    }
}
