/*
 * Lets a fragment set its host's title, with an optional subtitle that defaults to null.
 */
package com.velsalin.library.content.management.fragment

interface PlayListTitleCallback {
    fun setTitle(title: String, subtitle: String? = null)
}
