/*
 * Finds the image tied to a product's first unit by scanning images for a matching first unit id.
 * It returns null when units or images are missing or nothing matches.
 */
@file:JvmName("VideoProductViewHolderKt")

package com.velsalin.library.content.management.video.product.list.vh

import com.velsalin.library.content.management.model.ProductInfo

fun getFirstProductUnitImage(productInfo: ProductInfo): ProductInfo.ProductImage? {
    if (productInfo.productUnits.isNullOrEmpty()) return null
    val unitId = productInfo.productUnits!![0].unitId

    if (productInfo.productImages.isNullOrEmpty())
        return null
    for (productImage in productInfo.productImages!!) {
        if (productImage.unitIds.isNullOrEmpty())
            continue
        // Only each image's first unit id is compared. For example, with unit id 7, an image
        // tagged [3, 7] is skipped.
        val id = productImage.unitIds!![0]
        if (unitId != null && id == unitId) {
            return productImage
        }
    }
    return null
}
