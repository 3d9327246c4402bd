/*
 * Replaces the state's products and sets prioritizeProducts from the flag as given, whereas
 * InteractionHighlightUpdate inverts its flag.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class ProductHighlightUpdate(
    private val products: List<Product>,
    private val prioritizeProducts: Boolean
) : (IPinnable.State) -> IPinnable.State by {
    it.copy(products = products, prioritizeProducts = prioritizeProducts)
}
