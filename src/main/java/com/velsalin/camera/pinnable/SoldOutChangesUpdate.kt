/*
 * Replaces the whole product list in the state and leaves prioritizeProducts and the other fields
 * as they are.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class SoldOutChangesUpdate(private val products: List<Product>) :
    (IPinnable.State) -> IPinnable.State by { it.copy(products = products) }
