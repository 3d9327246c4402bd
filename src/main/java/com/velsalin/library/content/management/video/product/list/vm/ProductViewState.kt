/*
 * Immutable state holding two hide flags, both false by default, so nothing starts hidden.
 */
package com.velsalin.library.content.management.video.product.list.vm

data class ProductViewState(
    val hideChooseStoreView: Boolean = false,
    val hideRemoveProductButton: Boolean = false,
)
