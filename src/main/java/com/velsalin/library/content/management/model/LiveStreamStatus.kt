/*
 * Live stream states, each paired with a wire string; PAUSE pairs with "paused".
 */
package com.velsalin.library.content.management.model

enum class LiveStreamStatus(val value: String) {
    IDLE("idle"),
    ACTIVE("active"),
    COMPLETED("completed"),
    PAUSE("paused"),
    EXPIRED("expired"),
    REPLAY("replay")
}
