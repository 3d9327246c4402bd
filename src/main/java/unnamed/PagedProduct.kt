/*
 * Gson model for one page of products, plus cursor strings for the neighbouring pages.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PagedProduct(
    @SerializedName("products")
    val products: List<Product> = emptyList(),

    @SerializedName("paging")
    val paging: Paging = Paging()
) {
    /**
     * prev is nullable and next is not, and both default to an empty string when the key is
     * missing.
     */
    data class Paging(
        @SerializedName("prev")
        val prev: String? = "",

        @SerializedName("next")
        val next: String = ""

    )
}
