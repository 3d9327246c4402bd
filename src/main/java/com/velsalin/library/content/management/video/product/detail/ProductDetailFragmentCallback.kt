/*
 * Lets the fragment set its host's title and optional subtitle.
 */
package com.velsalin.library.content.management.video.product.detail

interface ProductDetailFragmentCallback {
    fun setTitle(title: String, subtitle: String? = null)
}
