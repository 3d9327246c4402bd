/*
 * Sends one event's JSON to the receivers registered under that event name, then to the "*****"
 * wildcard receivers.
 */
package com.velsalin.library.chat

internal class DispatchCustomMessage(
    private val event: String,
    private val json: String,
) : (MutableMap<String, Collection<ReceiverWrapper<*>>>) -> Unit {
    override fun invoke(map: MutableMap<String, Collection<ReceiverWrapper<*>>>) {
        map[event]?.forEach {
            it.dispatch(event, json)
        }

        // For listener with '*****'
        map["*****"]?.forEach {
            it.dispatch(event, json)
        }
    }
}
