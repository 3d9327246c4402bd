/*
 * Holds only an optional index, which stays null unless the caller sets one.
 */
package com.velsalin.library.content.management.model

data class AddVideoToPlayListRequest(
    val index: Int? = null
)
