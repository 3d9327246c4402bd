/*
 * Gson model of one product unit, with its image, price, position and two option lists whose
 * element types come from the unnamed package.
 */
package com.velsalin.camera.message.beans.phxreply

import com.google.gson.annotations.SerializedName
import unnamed.UnitOption
import unnamed.UnitOptionsV2

/**
 * unitPrice is a whole number and unitPriceString is a separate text field, so nothing here
 * derives one from the other. Gson fills fields reflectively, so a missing key can still leave a
 * non-null property null.
 */
data class ProductUnit(
    @SerializedName("id")
    val id: String,
    @SerializedName("image_ext_id")
    val imageExtId: Any,
    @SerializedName("image_id")
    val imageId: Long,
    @SerializedName("image_src")
    val imageSrc: String,
    @SerializedName("product_ext_id")
    val productExtId: Any,
    @SerializedName("unit_ext_id")
    val unitExtId: Any,
    @SerializedName("unit_id")
    val unitId: Int,
    @SerializedName("unit_name")
    val unitName: String,
    @SerializedName("unit_options")
    val unitOptions: List<UnitOption>,
    @SerializedName("unit_options_v2")
    val unitOptionsV2: List<UnitOptionsV2>,
    @SerializedName("unit_position")
    val unitPosition: Int,
    @SerializedName("unit_price")
    val unitPrice: Int,
    @SerializedName("unit_price_string")
    val unitPriceString: String,
    @SerializedName("unit_url")
    val unitUrl: String
)
