/*
 * Builds, on demand, the log message naming the livestream whose detail request failed.
 */
package com.velsalin.camera.pinnable

internal class RequestLiveStreamDetailFailedMessage(private val livestreamId: String) :
    () -> CharSequence by { "request LiveStreamDetail failed: livestreamId=$livestreamId" }
