/*
 * Defers a Humming.visit call for AgentServer with the stored flag and args until invoked, lets
 * block see the result, then returns it unchanged.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming

internal class DomPreviewAgentServerVisit(
    private val flag: String,
    private val args: Map<String, Any?>,
    private val block: (Any?) -> Unit,
) : () -> Any? {

    override fun invoke(): Any? {
        return Humming.visit(AgentServer::class, flag, args)
            .also { block(it) }
    }
}
