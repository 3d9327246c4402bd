/*
 * No-argument callback that delegates to the agent's forced private-channel join.
 */
package com.zendevia.oto.agent.internal

internal class ForceJoinPrivateChannelAction(private val agent: AgentServerImpl) : () -> Unit {
    override fun invoke() = agent.forceJoinPrivateChannel()
}
