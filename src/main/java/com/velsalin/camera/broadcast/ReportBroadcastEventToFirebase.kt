/*
 * Sends each broadcast event to the view model's Firebase reporting under one event name.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent

/**
 * Reports each broadcast event to Firebase.
 */
internal class ReportBroadcastEventToFirebase(
    private val viewModel: BroadcastViewModel
) : suspend (BroadcastEvent) -> Unit {

    override suspend fun invoke(event: BroadcastEvent) {
        // FirebaseEventReport adds the event text and network availability to the report.
        viewModel.reportToFirebase("broadcast_event", FirebaseEventReport(event, viewModel))
    }
}
