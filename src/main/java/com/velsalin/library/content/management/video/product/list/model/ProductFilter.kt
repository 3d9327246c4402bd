/*
 * Holds optional sort and price-range settings that Gson maps from the sort, price_min and
 * price_max keys, and that can be passed between components as a Parcelable.
 */
package com.velsalin.library.content.management.video.product.list.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductFilter(
    @SerializedName("sort")
    val sort: ProductFilterSort? = null,
    @SerializedName("price_min")
    val priceMin: String? = null,
    @SerializedName("price_max")
    val priceMax: String? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductFilter

        // Sorts are compared by their string value, so two null sorts count as equal.
        if (sort?.value != other.sort?.value) return false
        if (priceMin != other.priceMin) return false
        if (priceMax != other.priceMax) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts at 310. A null sort adds 0 through Kotlin's nullable hashCode, so a
        // filter with only null fields hashes to 310 * 31 * 31.
        var result = 310 + sort?.value.hashCode()
        result = 31 * result + (priceMin?.hashCode() ?: 0)
        result = 31 * result + (priceMax?.hashCode() ?: 0)
        return result
    }
}
