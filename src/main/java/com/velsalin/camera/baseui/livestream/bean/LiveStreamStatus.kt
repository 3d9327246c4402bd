/*
 * Stream lifecycle states, each paired with a lowercase string value.
 */
package com.velsalin.camera.baseui.livestream.bean

enum class LiveStreamStatus(value: String) {
    IDLE("idle"),
    ACTIVE("active"),
    COMPLETED("completed"),
    PAUSE("paused"),
    EXPIRED("expired"),
    REPLAY("replay"),
}
