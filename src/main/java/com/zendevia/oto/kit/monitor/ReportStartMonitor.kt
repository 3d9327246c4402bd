/*
 * Wraps an AgentReporter as a (visitorId, agentId) callback that forwards both values unchanged to
 * reportStartMonitor. Both are Strings, so the compiler cannot catch swapped arguments.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.agent.internal.AgentReporter

private class ReportStartMonitor(
    private val reporter: AgentReporter,
) : (String, String) -> Unit {

    override fun invoke(visitorId: String, agentId: String) {
        reporter.reportStartMonitor(visitorId, agentId)
    }
}
