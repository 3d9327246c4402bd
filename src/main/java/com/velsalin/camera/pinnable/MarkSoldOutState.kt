/*
 * Returns a Product copy whose disabled flag equals the given sold-out value.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class ProductSoldOutCopy(private val soldOut: Boolean) :
    (Product) -> Product by { it.copy(disabled = soldOut) }
