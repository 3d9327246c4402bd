package com.velsalin.camera.broadcast

import android.app.Application
import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.library.camera.util.extensions.isNetworkAvailable

/**
 * Fills the Firebase report for a broadcast event with its description and
 * the current network availability.
 */
internal class FirebaseEventReport(
    private val event: BroadcastEvent,
    private val viewModel: BroadcastViewModel
) : (MutableMap<String, String>) -> Unit {

    override fun invoke(report: MutableMap<String, String>) {
        // put replaces any value already stored under these keys.
        report.put("event_description", event.toString())
        // Availability is read on each invoke, not at construction, and stored as "true" or
        // "false".
        report.put("network_available", viewModel.getApplication<Application>().isNetworkAvailable().toString())
    }
}
