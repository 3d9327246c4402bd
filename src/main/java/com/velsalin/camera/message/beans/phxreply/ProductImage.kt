/*
 * Gson model of one product image, mapping snake_case JSON keys to Kotlin properties.
 */
package com.velsalin.camera.message.beans.phxreply

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any take whatever JSON value Gson finds, such as a number, string, object or null,
 * while unitIds must be a JSON array of integers.
 */
data class ProductImage(
    @SerializedName("id")
    val id: String,
    @SerializedName("image_ext_id")
    val imageExtId: Any,
    @SerializedName("image_id")
    val imageId: Long,
    @SerializedName("image_position")
    val imagePosition: Int,
    @SerializedName("image_src")
    val imageSrc: String,
    @SerializedName("unit_ext_ids")
    val unitExtIds: List<Any>,
    @SerializedName("unit_identifiers")
    val unitIdentifiers: Any,
    @SerializedName("unit_ids")
    val unitIds: List<Int>
)
