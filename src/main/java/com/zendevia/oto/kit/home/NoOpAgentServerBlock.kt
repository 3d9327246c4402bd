/*
 * Do-nothing block for server initializers that need no extra setup.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentServer

internal object NoOpAgentServerBlock : (AgentServer) -> Unit {
    override fun invoke(server: AgentServer) = Unit
}
