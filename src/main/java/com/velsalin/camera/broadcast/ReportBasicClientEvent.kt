/*
 * Picks a report key for each broadcast event and forwards its text to the view model, for basic
 * clients only.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.ClientType

/**
 * Reports broadcast events for the basic client. Other clients no-op.
 */
internal class ReportBasicClientEvent(
    private val viewModel: BroadcastViewModel
) : suspend (BroadcastEvent) -> Unit {
    override suspend fun invoke(event: BroadcastEvent) {
        val client = viewModel.client
        // A null client fails this check, so nothing is reported.
        if (client?.clientType == ClientType.BASIC) {
            // Error events get the error key; any other event, such as Connected, gets the
            // connection state key.
            val key = if (event is BroadcastEvent.Error) {
                "network:ivs_error"
            } else {
                "network:network_connectionState"
            }
            viewModel.reportBasicClient(key, event.toString())
        }
    }
}
