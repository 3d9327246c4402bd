/*
 * Lists products in rows that carry two controls: tapping the content toggles the highlight, and a
 * sidebar action in the slider layout toggles sold-out. The adapter passes its two callbacks into
 * every Holder, and each click closes the slider before reporting the bound product. A full bind
 * sets the name, the one-based number, the price and the image, then both states. A partial bind
 * driven by a Set payload refreshes only the named states and leaves the image and text alone.
 */
package com.velsalin.camera.pinnable.adapter

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.baseui.livestream.views.load
import com.velsalin.camera.livestream.databinding.ItemLiveProductControlBinding
import com.velsalin.camera.pinnable.ProductDiffCallback
import com.velsalin.library.camera.framework.livestream.Product

internal class LiveProductControlAdapter(
        val onToggleHighlightState: (Product) -> Unit,
        val onToggleSoldOutState: (Product) -> Unit
) : ListAdapter<Product, LiveProductControlAdapter.Holder>(ProductDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLiveProductControlBinding.inflate(inflater, parent, false)
        return Holder(binding, onToggleHighlightState, onToggleSoldOutState)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Only the first payload is examined. If it is a Set, each key it contains triggers its own
     * update and any other entries are ignored. For example, setOf(PAYLOAD_SOLD_OUT_STATUS)
     * refreshes only the sold-out label, click and activation. An empty payload list or a non-Set
     * payload goes to super, and RecyclerView.Adapter's default there calls the two-argument
     * onBindViewHolder for a full bind.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        val product = getItem(position)

        val payload: Any? = payloads.firstOrNull()

        if (payload is Set<*>) {
            if (payload.contains(PAYLOAD_HIGHLIGHT_STATUS)) {
                holder.updateHighlightStatus(product)
            }

            if (payload.contains(PAYLOAD_SOLD_OUT_STATUS)) {
                holder.updateSoldStatus(product)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class Holder(
            val binding: ItemLiveProductControlBinding,
            val onToggleHighlightState: (Product) -> Unit,
            val onToggleSoldOutState: (Product) -> Unit
    ) : ViewHolder(binding.root) {

        /**
         * The sold action is looked up by id inside the slider sidebar and cast as nullable. When
         * it is absent, updateSoldStatus skips its text and click but still sets activation.
         */
        private val soldAction = (binding.sliderLayout
                .findSidebarView(com.velsalin.camera.livestream.R.id.operate)) as TextView?

        fun bind(product: Product, position: Int) {
            binding.apply {
                productName.text = product.productName
                // The row number is one-based: position 0 shows "1".
                productNumber.text = (position + 1).toString()
                productPrice.text = product.price
                productImg.load(
                        uri = product.imageUrl,
                        placeholder = com.velsalin.camera.livestream.R.drawable.ic_product_default,
                        error = com.velsalin.camera.livestream.R.drawable.ic_product_default
                )
                updateHighlightStatus(product)
                updateSoldStatus(product)
            }
        }

        /**
         * The click handler is set again on every update, so it reports the product now bound
         * rather than one captured by an earlier bind.
         */
        internal fun updateHighlightStatus(product: Product) {
            binding.apply {
                // Both views mirror the same highlight flag.
                content.isSelected = product.isHighlight
                statusIcon.isSelected = product.isHighlight
                content.debounceClick(600L) {
                    sliderLayout.close()
                    onToggleHighlightState(product)
                }
            }
        }

        internal fun updateSoldStatus(product: Product) {
            // Activated means in stock, so a sold-out product deactivates the content view.
            binding.content.isActivated = !product.isSoldOut
            // The label offers the opposite state: a sold-out product shows the in-stock string
            // and any other shows the sold-out string.
            soldAction?.setText(if (product.isSoldOut) {
                com.velsalin.camera.livestream.R.string.live_stream_product_in_stock
            } else {
                com.velsalin.camera.livestream.R.string.live_stream_product_sold_out
            })
            soldAction?.debounceClick(600L) {
                binding.sliderLayout.close()
                onToggleSoldOutState(product)
            }
        }
    }

    /**
     * onBindViewHolder matches these strings against the contents of a Set payload, so whatever
     * builds the payload must use these exact constants.
     */
    companion object {
        const val PAYLOAD_HIGHLIGHT_STATUS = "update_highlight_status"
        const val PAYLOAD_SOLD_OUT_STATUS = "update_sold_status"
    }
}
