/*
 * Holds a flag and args, and defers the Humming.visit lookup for a Boolean until the instance is
 * invoked.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.di.Humming

private class LazyVisit(
    private val flag: String,
    private val args: Map<String, Any?>,
    private val block: (Boolean) -> Unit,
) : () -> Boolean {

    override fun invoke(): Boolean {
        // also passes the same result to block before returning it, so block sees the value from
        // each call.
        return Humming.visit(
            Boolean::class,
            flag,
            args,
        ).also(block)
    }
}
