/*
 * Drops all receivers for one event by removing its map entry. An unregistered event leaves the
 * map unchanged.
 */
package com.velsalin.library.chat

internal class RemoveReceiversAction(
    private val event: String
) : (MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) -> Unit {
    override fun invoke(receivers: MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) {
        receivers.remove(event)
    }
}
