/*
 * Forwards a socket message downstream only when its event name is in needRefreshEvents.
 * Non-matching messages are discarded silently, and an empty set drops them all.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.chat.model.SocketMessage

import kotlinx.coroutines.flow.FlowCollector

class RefreshEventFilterCollector(
    private val downstream: FlowCollector<SocketMessage>,
    private val needRefreshEvents: Set<String>
) : FlowCollector<SocketMessage> {
    override suspend fun emit(value: SocketMessage) {
        if (value.event in needRefreshEvents) {
            downstream.emit(value)
        }
    }
}
