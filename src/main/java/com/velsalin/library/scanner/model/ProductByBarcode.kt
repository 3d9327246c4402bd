/*
 * Holds one product record from a barcode lookup, with each property bound by Gson to a snake_case
 * JSON key through SerializedName. Fields typed Any or List<Any> take whatever JSON shape arrives,
 * so callers must check their runtime type. Equality and hashing depend on id alone.
 */
package com.velsalin.library.scanner.model

import com.google.gson.annotations.SerializedName

data class ProductByBarcode (
    @SerializedName("barcode") val barcode: String,
    @SerializedName("encoded_product_id") val encodedProductId: String,
    @SerializedName("id") val id: String,
    @SerializedName("image_ext_id") val imageExtId: Any,
    @SerializedName("image_id") val imageId: Any,
    @SerializedName("image_src") val imageSrc: String?,
    @SerializedName("product_ext_id") val productExtId: Any,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("unit_ext_id") val unitExtId: Any,
    @SerializedName("unit_id") val unitId: Int,
    @SerializedName("unit_name") val unitName: String,
    @SerializedName("unit_options") val unitOptions: List<Any>,
    @SerializedName("unit_options_v2") val unitOptionsV2: List<Any>,
    @SerializedName("unit_original_price") val unitOriginalPrice: Any,
    @SerializedName("unit_original_price_string") val unitOriginalPriceString: Any,
    @SerializedName("unit_position") val unitPosition: Int,
    @SerializedName("unit_price") val unitPrice: Double,
    @SerializedName("unit_price_string") val unitPriceString: String,
    @SerializedName("unit_quantity") val unitQuantity: Any,
    @SerializedName("unit_url") val unitUrl: String
) {
    // Two entries are the same product when their ids match
    override fun equals(other: Any?): Boolean {
        // A null or any other type gives false, while two records with the same id but different
        // prices or units compare equal, so sets keep only one of them.
        return when (other) {
            is ProductByBarcode -> other.id == id
            else -> false
        }
    }

    /**
     * Hashes id only, matching equals, so equal records land in the same bucket of hash-based
     * collections.
     */
    override fun hashCode(): Int = id.hashCode()
}
