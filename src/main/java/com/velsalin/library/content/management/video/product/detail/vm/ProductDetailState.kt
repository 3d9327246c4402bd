/*
 * Immutable snapshot of the product detail screen. productOptionValuesMap keeps each option's
 * values in insertion order, which adapter positions depend on. productOptionValueMap holds each
 * option's current selection, which may be "All".
 */
package com.velsalin.library.content.management.video.product.detail.vm

import com.velsalin.library.content.management.model.ProductInfo

data class ProductDetailState(
    val productInfo: ProductInfo = ProductInfo(),
    val productOptions: List<String> = emptyList(),
    val productOptionValuesMap: Map<String, LinkedHashSet<String>> = HashMap(),
    val productImages: List<ProductInfo.ProductImage> = emptyList(),
    val productOptionValueMap: Map<String, String> = HashMap(),
    val productUnits: List<ProductInfo.ProductUnit> = emptyList()
)
