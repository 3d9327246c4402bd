/*
 * Supplies an Agent on demand, and as a fun interface it accepts a lambda.
 */
package com.zendevia.oto.agent

fun interface AgentProvider {

    fun provide(): Agent
}
