/*
 * Gson type token capturing String, so the generic type resolves at runtime.
 */
package com.velsalin.camera.broadcast

import com.google.gson.reflect.TypeToken

class PauseLiveStreamTypeToken : TypeToken<String>()
