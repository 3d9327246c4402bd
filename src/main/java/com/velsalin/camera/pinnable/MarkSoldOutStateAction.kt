/*
 * Uploads a product's sold-out state. When the upload reports false, it shows the operation_failed
 * toast and then rolls the product's local state back through updateProductState. A successful
 * upload changes nothing locally.
 */
package com.velsalin.camera.pinnable

import com.velsalin.camera.livestream.R
import com.velsalin.library.camera.framework.livestream.Product

internal suspend fun PinnableViewModel.markSoldOutStateAction(soldOut: Boolean, product: Product) {
    val succeeded = uploadProductSoldOutState(soldOut, product)
    if (!succeeded) {
        emitToastEvent(R.string.operation_failed)
        // Restores the previous soldOut value on the product through ProductSoldOutNegatedCopy.
        updateProductState(product, ProductSoldOutNegatedCopy(soldOut))
    }
}
