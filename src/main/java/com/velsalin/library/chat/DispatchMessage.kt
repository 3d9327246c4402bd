/*
 * Routes a JSON payload to the receivers registered for its event name, and then to every receiver
 * under the "*****" key.
 */
package com.velsalin.library.chat

internal class DispatchMessage(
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
