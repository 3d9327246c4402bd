package com.velsalin.library.chat

import com.velsalin.library.camera.framework.auth.model.Credential

/**
 * The logged text is the same whatever credential is passed in.
 */
private class FreshTokenLog(private val credential: Credential) : () -> CharSequence {
    // The credential content is kept out of the log
    override fun invoke(): CharSequence = "fresh token: <hidden>"
}
