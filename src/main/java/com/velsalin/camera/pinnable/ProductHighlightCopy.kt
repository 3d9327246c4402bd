/*
 * Returns a Product copy with highLight set to the constructor's highlight value.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class ProductHighlightCopy(private val highlight: Boolean) :
    (Product) -> Product by { it.copy(highLight = highlight) }
