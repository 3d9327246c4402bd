/*
 * Gson type token capturing Int, so the generic type resolves at runtime.
 */
package com.velsalin.camera.broadcast

import com.google.gson.reflect.TypeToken

class JoinBatchTypeToken : TypeToken<Int>()
