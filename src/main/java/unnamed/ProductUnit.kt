/*
 * Describes one sellable unit of a product as read from JSON by Gson, mapping each snake_case key
 * to a property; options arrive either as fixed-key UnitOption entries or as name/value
 * UnitOptionsV2 pairs.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Prices come
 * both as Double values and as preformatted strings under separate keys, and neither is derived
 * from the other here.
 */
data class ProductUnit(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("image_id")
    val imageId: Int = 0,
    @SerializedName("product_id")
    val productId: Int = 0,
    @SerializedName("product_ext_id")
    val productExtId: String = "",
    @SerializedName("unit_ext_id")
    val unitExtId: String = "",
    @SerializedName("unit_name")
    val unitName: String = "",
    @SerializedName("unit_options")
    val unitOptions: List<UnitOption> = listOf(),
    @SerializedName("unit_original_price")
    val unitOriginalPrice: Double = 0.0,
    @SerializedName("unit_position")
    val unitPosition: Int = 0,
    @SerializedName("unit_price")
    val unitPrice: Double = 0.0,
    @SerializedName("unit_url")
    val unitUrl: String = "",
    @SerializedName("image_src")
    val imageSrc: String = "",
    @SerializedName("unit_options_v2")
    val unitOptionsV2: List<UnitOptionsV2> = listOf(),
    @SerializedName("unit_original_price_string")
    val unitOriginalPriceString: String = "",
    @SerializedName("unit_price_string")
    val unitPriceString: String = "",
    @SerializedName("unit_id")
    val unitId: Int = 0,
    @SerializedName("barcode")
    val barcode: String = ""
)
