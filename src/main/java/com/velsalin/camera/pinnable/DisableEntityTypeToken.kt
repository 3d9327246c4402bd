/*
 * Subclassing TypeToken captures EntityEvent so that Gson can deserialize JSON into it.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken
import com.velsalin.camera.beans.EntityEvent

class DisableEntityTypeToken :
    TypeToken<EntityEvent>()
