/*
 * Returns a Product copy with disabled set to the opposite of the given soldOut value.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class ProductSoldOutNegatedCopy(private val soldOut: Boolean) :
    (Product) -> Product by { it.copy(disabled = soldOut.not()) }
