/*
 * Callback the relevance sort sheet fires whenever its dialog is dismissed.
 */
package com.velsalin.library.content.management.video.product.edit.filters

interface IProductRelevanceSheetListener {
    fun onDismissListener()
}
