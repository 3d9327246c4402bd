/*
 * TypeToken subclass that hands Gson the EntityEvent type as its parsing target.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken
import com.velsalin.camera.beans.EntityEvent

class EnableEntityTypeToken :
    TypeToken<EntityEvent>()
