/*
 * Lets the caller set a title and an optional subtitle, which is null by default.
 */
package com.velsalin.library.content.management.video.product.list

interface VideoProductListTitleCallback {
    fun setTitle(title: String, subtitle: String? = null)
}
