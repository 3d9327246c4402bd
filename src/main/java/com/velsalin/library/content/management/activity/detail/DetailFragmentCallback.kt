/*
 * Lets a detail screen get an Int through needPlaylist and set a title with an optional subtitle.
 */
package com.velsalin.library.content.management.activity.detail

interface DetailFragmentCallback {
    fun needPlaylist(): Int
    fun setTitle(title: String, subtitle: String?)
}
