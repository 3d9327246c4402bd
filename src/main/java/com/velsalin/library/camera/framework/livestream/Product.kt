/*
 * Models a product record that Gson maps from JSON, with nested unit and image records. Display
 * helpers take the image URL and the price from the first entry of each list. Two local flags,
 * sold out and highlighted, are marked to stay out of the JSON form.
 */
package com.velsalin.library.camera.framework.livestream

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("id") val id: String = "",
    @SerializedName("product_currency_symbol") val currencySymbol: String? = null,
    @SerializedName("vendor_id") val vendorId: String? = null,
    @SerializedName("vendor_name") val vendorName: String? = null,
    @SerializedName("product_units") val productUnits: List<ProductUnit> = emptyList(),
    @SerializedName("product_id") val productId: Long? = null,
    @SerializedName("product_name") val productName: String? = null,
    @SerializedName("product_images") val productImages: List<ProductImage> = emptyList(),
    @SerializedName("product_currency") val productCurrency: String? = null,
    @SerializedName("product_subtitle") val productSubtitle: String? = null,
    @SerializedName("business_store_name") val businessStoreName: String? = null,
    @SerializedName("hidden") val hidden: Boolean? = null,
    // flag to indicate product is sold out
    @Expose(serialize = false, deserialize = false) var disabled: Boolean = false,
    // flag to indicate whether product is highlighted
    @Expose(serialize = false, deserialize = false) var highLight: Boolean = false
) {
    /**
     * The lazy holder is marked transient so Gson skips it; the value is computed once on first
     * read and is null when there are no images.
     */
    @delegate:Transient
    val imageUrl: String? by lazy { productImages.firstOrNull()?.imageSrc }

    /**
     * Falls back to an empty string when there are no units or the first unit's price string is
     * null, so callers always get non-null text.
     */
    @delegate:Transient
    val price: String by lazy { productUnits.firstOrNull()?.unitPriceString.orEmpty() }

    /**
     * Has no backing field; reads and writes go straight to disabled, so the sold-out state is
     * stored in one place.
     */
    var isSoldOut: Boolean
        set(value) {
            disabled = value
        }
        get() = disabled

    /**
     * Same pattern as isSoldOut, backed by highLight.
     */
    var isHighlight: Boolean
        set(value) {
            highLight = value
        }
        get() = highLight

    data class ProductImage(
        @SerializedName("id") val id: String,
        @SerializedName("unit_ids") val unitIds: List<String> = emptyList(),
        @SerializedName("image_src") val imageSrc: String,
        @SerializedName("image_position") val imagePosition: String? = null,
        @SerializedName("image_id") val imageId: String? = null,
        @SerializedName("image_ext_id") val imageExtId: String? = null
    )

    data class ProductUnit(
        @SerializedName("id") val id: String,
        @SerializedName("unit_price") val unitPrice: String? = "",
        @SerializedName("unit_price_string") val unitPriceString: String? = "",
        @SerializedName("unit_position") val unitPosition: Int? = null
    )
}
