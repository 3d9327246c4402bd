/*
 * Holds an optional playlist name; by default Gson leaves null fields out, so an unset name is not
 * sent.
 */
package com.velsalin.library.content.management.model

data class CreatePlaylistRequest(
    val name: String? = null
)
