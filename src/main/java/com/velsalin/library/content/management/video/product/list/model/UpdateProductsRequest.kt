/*
 * Gson serializes this request body as a products list, where each entry pairs a product_id with a
 * business_store_id. Both the request and each entry are Parcelable. Two requests are equal when
 * their lists hold equal entries in the same order, checked with UpdateProduct's own equals.
 */
package com.velsalin.library.content.management.video.product.list.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateProductsRequest(
    @SerializedName("products")
    val products: List<UpdateProduct>? = null
) : Parcelable {
    @Parcelize
    data class UpdateProduct(
        @SerializedName("product_id")
        val productId: String? = null,
        @SerializedName("business_store_id")
        val businessStoreId: String? = null
    ) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateProduct) return false

            if (productId != other.productId) return false
            if (businessStoreId != other.businessStoreId) return false

            return true
        }

        override fun hashCode(): Int {
            // Both fields are nullable and hash through Kotlin's Any?.hashCode, so a null id adds
            // 0 instead of throwing.
            var result = productId.hashCode()
            result = 31 * result + (businessStoreId.hashCode())
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateProductsRequest) return false

        if (products != other.products) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, which keeps hashing consistent with equals, where two null
        // lists are equal.
        return products.hashCode()
    }
}
