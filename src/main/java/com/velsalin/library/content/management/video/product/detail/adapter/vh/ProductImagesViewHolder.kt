/*
 * Shows a product's images as a horizontal strip nested inside one row of the outer product detail
 * list. The outer holder owns one nested adapter for its whole life. Each bind passes that adapter
 * a list that may be null and asks it to redraw everything, and the adapter then creates one
 * thumbnail holder per image. Each thumbnail keeps the image it last bound. Its click handler is
 * registered once, so it always opens the full-size viewer for whatever image the recycled view is
 * showing when tapped.
 */
package com.velsalin.library.content.management.video.product.detail.adapter.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.baseui.image.FWImageViewActivity
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmProductDetailItemImageBinding
import com.velsalin.library.content.management.databinding.CmProductDetailItemImagesBinding
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

class ProductImagesViewHolder(private val binding: CmProductDetailItemImagesBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Used only as the context for the horizontal layout manager below.
     */
    private val activity: Activity = binding.tvTitle.unwrapAty()
    /**
     * Attached to the list once in init, so assigning a new adapter to this property later does
     * not reach binding.list.
     */
    var adapter = ProductImagesAdapter()

    init {
        binding.list.adapter = adapter
        // The final false means items are laid out left to right, not reversed.
        binding.list.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    }

    fun bind(productImages: List<ProductInfo.ProductImage>?) {
        adapter.setProductImages(productImages)
        // The whole list is swapped on every bind, so a full refresh is needed; without it a
        // recycled row could keep showing the previous product's thumbnails.
        adapter.notifyDataSetChanged()
    }

    class ProductImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null stands for no images, and getItemCount turns it into zero rows.
         */
        private var productImages: List<ProductInfo.ProductImage>? = null

        fun setProductImages(productImages: List<ProductInfo.ProductImage>?) {
            this.productImages = productImages
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // getItemViewType only ever returns this layout id, so the else branch is only
                // reached for any other view type, and it yields an empty plain view.
                R.layout.cm_product_detail_item_image -> ProductImageViewHolder.create(parent)
                else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ProductImageViewHolder) {
                // Positions run from 0 to size - 1 because the count comes from the same list, so
                // get stays in range while the list is unchanged.
                holder.bind(productImages?.get(position))
            }
        }

        override fun getItemCount(): Int {
            return productImages?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // The layout resource id doubles as the view type, so onCreateViewHolder can match on
            // it directly.
            return R.layout.cm_product_detail_item_image
        }
    }

    class ProductImageViewHolder(private val binding: CmProductDetailItemImageBinding) : RecyclerView.ViewHolder(binding.root) {
        private val activity: Activity = binding.siThumbnail.unwrapAty()
        /**
         * Read at click time rather than captured when the listener is registered, so recycled
         * holders open the image currently bound.
         */
        private var productImage: ProductInfo.ProductImage? = null

        init {
            binding.siThumbnail.setOnClickListener {
                // The same placeholder drawable as the thumbnail is passed to the viewer.
                FWImageViewActivity.start(activity, productImage?.imageSrc, R.drawable.cm_ic_dummy_product)
            }
        }

        fun bind(productImage: ProductInfo.ProductImage?) {
            this.productImage = productImage
            binding.siThumbnail.loadRadius(data = productImage?.imageSrc, placeholderResId = R.drawable.cm_ic_dummy_product)
        }

        companion object {
            fun create(parent: ViewGroup): ProductImageViewHolder {
                // attachToParent is false because RecyclerView adds the view itself.
                return ProductImageViewHolder(CmProductDetailItemImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductImagesViewHolder {
            return ProductImagesViewHolder(CmProductDetailItemImagesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }
    }
}
