/*
 * A Gson TypeToken that carries the LiveStreamDetail type for parsing.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail

class LiveStreamDetailTypeToken : TypeToken<LiveStreamDetail>()
