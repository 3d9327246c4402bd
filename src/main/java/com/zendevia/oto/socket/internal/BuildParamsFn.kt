/*
 * Adapts SocketServerImpl.buildParams into a no-argument function, so each call asks impl again
 * and nothing is cached.
 */
package com.zendevia.oto.socket.internal

private class BuildParamsFn(
    private val impl: SocketServerImpl
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return impl.buildParams()
    }
}
