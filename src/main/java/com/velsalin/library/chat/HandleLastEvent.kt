/*
 * Sends the JSON of an event to the receivers registered under its exact name, then to those under
 * "*****".
 */
package com.velsalin.library.chat

internal class HandleLastEvent(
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
