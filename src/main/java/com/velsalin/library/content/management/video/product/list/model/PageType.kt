/*
 * Lists the four page kinds a product query can target, each with a string value.
 */
package com.velsalin.library.content.management.video.product.list.model

enum class PageType(val value: String) {
    PRODUCT_LIST("product_list"),
    ADD_PRODUCT("add_product"),
    DELETE_PRODUCT("delete_product"),
    REORDER_PRODUCT("reorder_product")
}
