package com.zendevia.oto.kit.monitor

import com.zendevia.oto.agent.internal.AgentReporter

private class ReportStopMonitor(
    private val reporter: AgentReporter,
) : (String, String) -> Unit {

    /**
     * Forwards both strings unchanged and in the same order.
     */
    override fun invoke(p1: String, p2: String) {
        reporter.reportStopMonitor(p1, p2)
    }
}
