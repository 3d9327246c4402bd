/*
 * User roles and the strings compared against a message's userType to pick a username badge.
 */
package com.velsalin.camera.message

enum class LiveStreamUserType(val type: String) {
    HOST("host"),
    MODERATOR("moderator"),
    VIEWER("viewer")
}
