/*
 * Singleton function object that returns an empty string-keyed argument map on every call.
 */
package com.zendevia.oto.agent.internal

private object EmptyArgsProvider : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> = emptyMap()
}
