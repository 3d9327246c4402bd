/*
 * Holds the current product filter, starting from a default ProductFilter; callers replace it
 * whole with updateProductFilter and observe changes through the read-only stateFlow.
 */
package com.velsalin.library.content.management.video.product.edit.filters.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.video.product.list.model.ProductFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ProductFilterViewModel: ViewModel() {
    private val state = MutableStateFlow(
        ProductFilter()
    )
    val stateFlow: StateFlow<ProductFilter> = state.asStateFlow()

    fun updateProductFilter(pf: ProductFilter) {
        state.value = pf
    }
}
