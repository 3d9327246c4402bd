package com.velsalin.camera.broadcast

import com.google.gson.reflect.TypeToken

/**
 * A String type token, built the same way as CompleteLiveStreamTypeToken.
 */
class LiveStreamTerminatedTypeToken : TypeToken<String>()
