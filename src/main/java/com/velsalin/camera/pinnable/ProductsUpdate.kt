/*
 * Reducer that replaces the whole products list in state with the given list, without merging
 * existing entries.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

private class ProductsUpdate(private val products: List<Product>) :
    (IPinnable.State) -> IPinnable.State {
    override fun invoke(state: IPinnable.State): IPinnable.State = state.copy(products = products)
}
