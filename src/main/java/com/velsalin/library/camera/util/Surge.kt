package com.velsalin.library.camera.util

import java.util.concurrent.TimeUnit

class Surge<T>(
    /**
     * If duplicate events occur within this time frame, it is ignored, in `unit`, default 0.5s
     */
    timeout: Long = 500,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    /**
     * Event comparisons recommended override equals method
     */
    var comparator: (T, T) -> Boolean = { a, b -> a == b },
    private val receiver: (T) -> Unit
) {

    private val interval = unit.toMillis(timeout)
    private var lastEvent: T? = null
    private var lastTime: Long = 0

    fun emit(vararg events: T) {
        for (e in events) {
            emit(e)
        }
    }

    fun emit(events: Collection<T>) {
        for (e in events) {
            emit(e)
        }
    }

    fun emit(event: T) {
        val now = System.currentTimeMillis()
        // An event is dropped only when it equals the previous one and arrives within the window.
        // A gap of exactly interval ms still counts as a duplicate.
        if (!equalLast(event) || now - lastTime > interval) {
            receiver.invoke(event)
        }
        // This is updated for dropped events too. With a 500 ms window, repeats every 300 ms stay
        // suppressed until a gap of more than 500 ms occurs.
        lastEvent = event
        lastTime = now
    }

    private fun equalLast(event: T): Boolean {
        val last = lastEvent ?: return false
        return comparator.invoke(event, last)
    }
}
