package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming

// Lazy initializer: resolves the server, runs the block on it and returns it.
internal class AgentServerVisitCall(
    private val flag: String,
    private val args: Map<String, Any>,
    private val block: (AgentServer) -> Unit,
) : () -> AgentServer {
    override fun invoke(): AgentServer {
        val server = Humming.visit(AgentServer::class, flag, args)
        // Setup runs before return; if the block throws, no server is returned.
        block(server)
        return server
    }
}
