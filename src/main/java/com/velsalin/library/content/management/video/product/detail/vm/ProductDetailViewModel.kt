/*
 * Holds the product detail screen state in a StateFlow and narrows it as the shopper picks option
 * values. updateProduct must run first: it stores the product, takes option names from the first
 * unit, collects each option's values across units and resets every choice to
 * DEFAULT_PRODUCT_OPTION_VALUE. selectProductOptionValue then filters units and images from that
 * stored product and choice map, and both methods rewrite the state through atomic update calls.
 */
package com.velsalin.library.content.management.video.product.detail.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.model.ProductInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ProductDetailViewModel : ViewModel() {
    private val viewState = MutableStateFlow(ProductDetailState())
    val stateFlow: StateFlow<ProductDetailState> = viewState.asStateFlow()

    fun updateProduct(productInfo: ProductInfo) {
        viewState.update {
            // A null or empty image list becomes one default ProductImage, so the state never
            // holds an empty image list.
            val productImages = productInfo.productImages.let { images ->
                if (images.isNullOrEmpty()) listOf(ProductInfo.ProductImage()) else images
            }
            // Option names come from the first unit's unitOptionsV2 in its order, and a null name
            // becomes an empty string; productOptions only decides whether any are read.
            val productOptions = if (productInfo.productOptions.isEmpty()) {
                emptyList()
            } else {
                productInfo.productUnits?.firstOrNull()?.unitOptionsV2?.map { it.name ?: "" } ?: emptyList()
            }
            // Every option starts unfiltered, e.g. Color and Size give {Color=All, Size=All}.
            val productOptionValueMap = productOptions.fold(hashMapOf<String, String>()) { productOptionValueMap, productOption ->
                productOptionValueMap[productOption] = DEFAULT_PRODUCT_OPTION_VALUE
                // Returns the same map so fold keeps it as the accumulator.
                productOptionValueMap.apply { }
            }
            val productUnits = productInfo.productUnits ?: emptyList()
            // LinkedHashSet drops repeats and keeps first-seen order: units Red/S, Blue/S and
            // Red/M give Color [Red, Blue] and Size [S, M].
            val productOptionValues = hashMapOf<String, LinkedHashSet<String>>()
            if (productUnits.isNotEmpty()) {
                productOptions.forEach { productOption ->
                    val optionValues = linkedSetOf<String>()
                    productUnits.forEach { productUnit ->
                        productUnit.unitOptionsV2?.forEach { unitOption ->
                            if (unitOption.name == productOption) {
                                optionValues.add(unitOption.value ?: "")
                            }
                        }
                    }
                    productOptionValues[productOption] = optionValues
                }
            }
            it.copy(
                productInfo = productInfo,
                productOptions = productOptions,
                productOptionValuesMap = productOptionValues,
                productImages = productImages,
                productOptionValueMap = productOptionValueMap,
                productUnits = productUnits
            )
        }
    }

    /**
     * Keeps a unit when each of its options with a choice entry is either
     * DEFAULT_PRODUCT_OPTION_VALUE or the chosen value, and drops units with none. With A Red/S
     * and B Blue/S, choosing Color Red keeps only A; filtering restarts from productInfo each
     * time, so choosing All again widens the list.
     */
    fun selectProductOptionValue(productOption: String, productOptionValue: String) {
        viewState.update { state ->
            val productOptionValueMap = state.productOptionValueMap.toMutableMap().apply {
                put(productOption, productOptionValue)
            }
            val options = productOptionValueMap.keys
            val productUnits = state.productInfo.productUnits?.filter { unit ->
                val unitOptions = unit.unitOptionsV2.orEmpty().filter { options.contains(it.name) }
                unitOptions.isNotEmpty() && unitOptions.all {
                    val selected = productOptionValueMap[it.name]
                    selected == DEFAULT_PRODUCT_OPTION_VALUE || selected == it.value
                }
            } ?: emptyList()
            val productImages = state.productInfo.productImages?.filter { image ->
                val unitIds = image.unitIds
                // Images without unit ids show only while every choice is All; linked images show
                // when their first unitId is among the units kept above.
                if (unitIds.isNullOrEmpty()) {
                    /** display same as origin in [ProductInfo.ProductImage] */
                    productOptionValueMap.values.all { it == DEFAULT_PRODUCT_OPTION_VALUE }
                } else {
                    productUnits.any { it.unitId == unitIds[0] }
                }
            }.let { images ->
                if (images.isNullOrEmpty()) listOf(ProductInfo.ProductImage()) else images
            }
            state.copy(
                productOptionValueMap = productOptionValueMap,
                productUnits = productUnits,
                productImages = productImages
            )
        }
    }

    companion object {
        const val DEFAULT_PRODUCT_OPTION_VALUE = "All"
    }
}
