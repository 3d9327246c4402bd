package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.ClientType

/**
 * Reports each reconnection attempt for the basic client. Other clients no-op.
 */
internal class ReconnectionAttemptReporter(
    private val viewModel: BroadcastViewModel
) : (Int) -> Unit {

    override fun invoke(attempt: Int) {
        val client = viewModel.client
        // A null client reports nothing.
        if (client?.clientType == ClientType.BASIC) {
            val method = "network:network_reconnectionAttempt"
            // Sent as plain decimal text, for example attempt 3 becomes "3".
            val message = attempt.toString()
            viewModel.reportBasicClient(method, message)
        }
    }
}
