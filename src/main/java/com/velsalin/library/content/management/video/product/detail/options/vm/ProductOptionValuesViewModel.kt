/*
 * Holds the option name whose values the adapter lists; set before binding.
 */
package com.velsalin.library.content.management.video.product.detail.options.vm

import androidx.lifecycle.ViewModel

class ProductOptionValuesViewModel : ViewModel() {
    lateinit var productOption: String
}
