/*
 * Obtains an AgentStore from Humming.visit using the stored flag and args, runs block on that
 * store, then returns it on each invoke.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.common.di.Humming

internal class AgentStoreLazyVisitInitializer(
    private val flag: String,
    private val args: Map<String, Any?>,
    private val block: (AgentStore) -> Unit
) : () -> AgentStore {
    override fun invoke(): AgentStore {
                val store = Humming.visit(AgentStore::class, flag, args)
                block(store)
                return store
            }
}
