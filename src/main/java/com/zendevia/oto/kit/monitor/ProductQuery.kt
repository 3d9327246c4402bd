/*
 * Holds the business, store and optional search text for a product search.
 */
package com.zendevia.oto.kit.monitor

data class ProductQuery(
    val businessId: String,
    val storeId: String,
    val query: String?,
)
