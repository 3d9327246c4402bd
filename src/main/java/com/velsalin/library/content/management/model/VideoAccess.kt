/*
 * Video visibility levels, each paired with its lowercase string value.
 */
package com.velsalin.library.content.management.model

enum class VideoAccess(val value: String) {
    PRIVATE("private"),
    UNLISTED("unlisted"),
    PUBLIC("public"),
}
