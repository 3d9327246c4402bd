/*
 * Defines the sealed set of video call errors, with one internal call-state case.
 */
package com.zendevia.oto.kit.shared.error

sealed class VideoCallError {
    object InternalCallStateError : VideoCallError()
}
