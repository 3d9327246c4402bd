/*
 * Pinned chat message model holding its text and id.
 */
package com.velsalin.library.chat.bean

data class PinMessage(
    val text: String,
    val id: String
)
