/*
 * Receiver-map action that removes every registered event receiver at once.
 */
package com.velsalin.library.chat

private object ClearReceivers : (MutableMap<String, Collection<ReceiverWrapper<*>>>) -> Unit {
    override fun invoke(receivers: MutableMap<String, Collection<ReceiverWrapper<*>>>) {
        receivers.clear()
    }
}
