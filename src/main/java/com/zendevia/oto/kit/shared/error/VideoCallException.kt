/*
 * Wraps a VideoCallError in an exception that only this module can construct.
 */
package com.zendevia.oto.kit.shared.error

class VideoCallException internal constructor(val error: VideoCallError) : Exception()
