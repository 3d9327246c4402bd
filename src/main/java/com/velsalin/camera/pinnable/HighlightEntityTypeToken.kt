/*
 * TypeToken subclass that supplies EntityEvent's runtime type to Gson deserialization.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken
import com.velsalin.camera.beans.EntityEvent

class HighlightEntityTypeToken : TypeToken<EntityEvent>()
