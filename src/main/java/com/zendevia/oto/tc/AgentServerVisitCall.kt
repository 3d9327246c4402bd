package com.zendevia.oto.tc

import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming

/**
 * Resolves an [AgentServer] through [Humming] and hands the result to [block] before returning it.
 *
 * @param flag The flag passed to [Humming.visit].
 * @param args The arguments passed to [Humming.visit].
 * @param block Called with the resolved instance on each invocation.
 */
class AgentServerVisitCall(
    private val flag: String,
    private val args: Map<String, Any?>,
    private val block: (Any?) -> Unit,
) : () -> Any? {
    /**
     * Resolves again on every call, so each invocation may yield a different instance; block
     * always sees the returned value, even null.
     */
    override fun invoke(): Any? {
        val visit = Humming.visit(AgentServer::class, flag, args)
        // Runs before returning, so an exception thrown by block means no value is returned.
        block.invoke(visit)
        return visit
    }
}
