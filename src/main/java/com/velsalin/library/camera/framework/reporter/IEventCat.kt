/*
 * Logging contract for named events with data maps, or for exceptions.
 */
package com.velsalin.library.camera.framework.reporter

interface IEventCat {

    fun logEvent(eventId: String, data: Map<String, Any?>)

    fun logEvent(throwable: Exception)
}
