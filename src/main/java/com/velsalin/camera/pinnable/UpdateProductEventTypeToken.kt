/*
 * TypeToken subclass that tells Gson to deserialize JSON into UpdateProductEvent.
 */
package com.velsalin.camera.pinnable

import com.google.gson.reflect.TypeToken

class UpdateProductEventTypeToken : TypeToken<UpdateProductEvent>()
