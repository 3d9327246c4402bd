/*
 * Returns a Product copy with highLight set to the opposite of the given value.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.livestream.Product

internal class ProductHighlightNegatedCopy(private val highlight: Boolean) :
    (Product) -> Product by { it.copy(highLight = highlight.not()) }
