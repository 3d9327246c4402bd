/*
 * Zero-argument callback that does nothing, for any place a () -> Unit is required.
 */
package com.zendevia.oto.tc

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
