/*
 * Live stream types; only LIVE_EVENT exists, paired with "live_event".
 */
package com.velsalin.library.content.management.model

enum class LiveStreamType(val value: String) {
    LIVE_EVENT("live_event")
}
