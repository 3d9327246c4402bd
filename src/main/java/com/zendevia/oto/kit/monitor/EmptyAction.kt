/*
 * A parameterless action whose invocation has no effect.
 */
package com.zendevia.oto.kit.monitor

private object EmptyAction : () -> Unit {

    override fun invoke() {
    }
}
