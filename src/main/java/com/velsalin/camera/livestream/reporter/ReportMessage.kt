/*
 * Formats a report's event type and params as a multi-line log message, only when invoked.
 */
package com.velsalin.camera.livestream.reporter

internal class ReportMessage(
    private val eventType: String,
    private val params: Map<String, String>
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "report: \n\teventType=$eventType\n\tparams=$params"
    }
}
