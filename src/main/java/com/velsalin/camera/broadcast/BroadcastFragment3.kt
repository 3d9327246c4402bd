package com.velsalin.camera.broadcast

import com.google.gson.reflect.TypeToken

/**
 * A String type token, built the same way as BroadcastFragment2.
 */
class BroadcastFragment3 : TypeToken<String>()
