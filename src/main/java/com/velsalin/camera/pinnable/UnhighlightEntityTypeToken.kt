/*
 * TypeToken subclass that gives Gson EntityEvent as its deserialization target.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken
import com.velsalin.camera.beans.EntityEvent

class UnhighlightEntityTypeToken :
    TypeToken<EntityEvent>()
