/*
 * No-argument callback that delegates directly to the agent's forceLeave.
 */
package com.zendevia.oto.agent.internal

internal class ForceLeaveAction(private val agent: AgentServerImpl) : () -> Unit {
    override fun invoke() = agent.forceLeave()
}
