/*
 * Writes the product count into the products row. Zero shows cm_no_products_added, and any other
 * value, such as 3, uses cm_products_number with that number.
 */
package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.R

import kotlinx.coroutines.flow.FlowCollector

class ProductCountCollector(private val fragment: LiveStreamDetailFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == 0) fragment.binding.tvDetailProducts.text = fragment.getString(R.string.cm_no_products_added) else fragment.binding.tvDetailProducts.text = fragment.getString(R.string.cm_products_number, value)
    }
}
