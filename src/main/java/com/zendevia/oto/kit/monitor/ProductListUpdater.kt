/*
 * Suspending callback that passes each new product list to the fragment's dispatcher, together
 * with the fragment's current products.
 */
package com.zendevia.oto.kit.monitor

import unnamed.Product

internal class ProductListUpdater(
    private val fragment: DomPreviewFragment
) : suspend (List<Product>) -> Unit {
    override suspend fun invoke(products: List<Product>) {
        // A new ProductListCompletion is created on each call, and the dispatcher receives it as
        // its completion callback.
        fragment
            .dispatcher
            .dispatch(
                fragment.products,
                products,
                ProductListCompletion(fragment),
            )
    }
}
