/*
 * Four sort orders, by name or price, each with its string value.
 */
package com.velsalin.library.content.management.video.product.list.model

enum class ProductFilterSort(val value: String) {
    NAME_DESC("name_desc"),
    NAME_ASC("name_asc"),
    PRICE_DESC("price_desc"),
    PRICE_ASC("price_asc")
}
