package com.velsalin.library.camera.notification

/**
 * Holds the log tag shared by the push classes.
 */
object PushConstant {
    const val PUSH_TAG = "Push_Camera"
}
