/*
 * Shows a pinned product's image with rounded corners and reports the row position when its X is
 * tapped, through the replaceable handleX lambda.
 */
package com.velsalin.library.scanner.holder

import com.velsalin.camera.baseui.livestream.bases.BindingViewDelegate
import com.velsalin.camera.baseui.livestream.extension.dp
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.scanner.R
import com.velsalin.library.scanner.databinding.ItemPinBinding

/**
 * 置顶商品展示，点击 X 回调 position
 */
class PinProductHolder : BindingViewDelegate<Product, ItemPinBinding>() {

    /**
     * Defaults to a no-op, so taps before a handler is assigned are ignored.
     */
    var handleX: (Int) -> Unit = { }

    override fun onBindViewHolder(vb: ItemPinBinding, product: Product, position: Int) {
        // With no image URL, the default drawable resource is loaded instead, and it also serves
        // as placeholder and error image.
        val img = product.imageUrl ?: R.drawable.ic_product_default
        vb.highlightItem.loadRound(
            img,
            R.drawable.ic_product_default,
            R.drawable.ic_product_default,
            roundRadius = 7.dp
        )
        vb.highlightX.click {
            // position is captured when the row binds, not read at tap time.
            handleX.invoke(position)
        }
    }
}
