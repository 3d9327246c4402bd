/*
 * Adds a wrapper to the receiver map, which is keyed by event. The first registration for an event
 * creates a LinkedList, and registering the same wrapper again appends a duplicate.
 */
package com.velsalin.library.chat

import java.util.LinkedList

internal class RegisterWrapperAction(
    private val wrapper: ReceiverWrapper<*>
) : (MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) -> Unit {
    override fun invoke(receivers: MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) {
        val event = wrapper.event
        receivers.getOrPut(event) { LinkedList<ReceiverWrapper<*>>() }.add(wrapper)
    }
}
