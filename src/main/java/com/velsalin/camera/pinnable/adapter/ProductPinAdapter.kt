/*
 * Shows pinned products as a RecyclerView list, each row with a rounded image, a sold-out state
 * and a close button that reports that row's product to a listener. The adapter holds the
 * multi-highlight flag and the unhighlight callback, and passes both into Holder whenever it binds
 * a row. A full bind loads the image and runs both partial updates. A payload bind runs only the
 * updates named by PAYLOAD_MULTI_HIGHLIGHT_MODE or PAYLOAD_SOLD_OUT_STATUS.
 */
package com.velsalin.camera.pinnable.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.ItemProductPinBinding
import com.velsalin.camera.pinnable.ProductDiffCallback
import com.velsalin.library.camera.framework.livestream.Product

/**
 * Rows are diffed with ProductDiffCallback, so which payloads reach a partial bind depends on
 * that callback.
 */
class ProductPinAdapter :
    ListAdapter<Product, ProductPinAdapter.Holder>(ProductDiffCallback()) {

    private var isMultiHighlightMode = false

    /**
     * Defaults to a no-op, so close clicks before setOnUnhighlightListener is called do nothing.
     */
    private var onUnhighlightListener: (product: Product) -> Unit = {}

    fun setOnUnhighlightListener(listener: (product: Product) -> Unit) {
        // Rows already bound keep the earlier listener until they are bound again.
        this.onUnhighlightListener = listener
    }

    fun setMultiHighlightMode(enabled: Boolean) {
        // Only stores the flag and notifies nothing, so on-screen rows change only when they are
        // rebound, for example with PAYLOAD_MULTI_HIGHLIGHT_MODE.
        if (isMultiHighlightMode == enabled) return
        isMultiHighlightMode = enabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductPinAdapter.Holder {
        val binding = ItemProductPinBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = getItem(position)
        holder.bind(
            product = product,
            isMultiHighlightMode = isMultiHighlightMode,
            onUnhighlightListener = onUnhighlightListener
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // An empty list goes through super, which ends in the two-argument onBindViewHolder. A
        // non-empty list may carry both keys, and each key present is applied. Payloads that match
        // neither key leave the row unchanged.
        if (payloads.isNotEmpty()) {
            val product = getItem(position)
            if (payloads.contains(PAYLOAD_MULTI_HIGHLIGHT_MODE)) {
                holder.updateCloseVisible(
                    product = product,
                    isMultiHighlightMode = isMultiHighlightMode,
                    onUnhighlightListener = onUnhighlightListener
                )
            }
            if (payloads.contains(PAYLOAD_SOLD_OUT_STATUS)) {
                holder.updateSoldOutStatus(product)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class Holder(val binding: ItemProductPinBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(product: Product,
                 isMultiHighlightMode: Boolean,
                 onUnhighlightListener: (product: Product) -> Unit) {
            // A null imageUrl yields a null Uri, and ic_product_default is passed for both
            // fallback drawables.
            binding.productImage.loadRound(
                product.imageUrl?.toUri(),
                R.drawable.ic_product_default,
                R.drawable.ic_product_default
            )
            updateCloseVisible(
                product = product,
                isMultiHighlightMode = isMultiHighlightMode,
                onUnhighlightListener = onUnhighlightListener
            )
            updateSoldOutStatus(product)
        }

        fun updateCloseVisible(product: Product,
                               isMultiHighlightMode: Boolean,
                               onUnhighlightListener: (product: Product) -> Unit) {
            // The click handler is attached even when the button is hidden, and it is attached
            // again on each call with the product passed in.
            binding.close.isVisible = isMultiHighlightMode
            binding.close.doOnClick {
                onUnhighlightListener.invoke(product)
            }
        }

        fun updateSoldOutStatus(product: Product) {
            // Activated means still available, so a sold-out product clears the activated state
            // that the drawable can style on.
            binding.productImage.isActivated = !product.isSoldOut
        }

    }

    companion object {
        const val PAYLOAD_MULTI_HIGHLIGHT_MODE = "multi_highlight_mode_changed"
        const val PAYLOAD_SOLD_OUT_STATUS = "update_sold_status"
    }
}
