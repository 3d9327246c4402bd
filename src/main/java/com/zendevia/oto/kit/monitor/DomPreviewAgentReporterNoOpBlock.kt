/*
 * Shared no-op callback that ignores the service value handed to it.
 */
package com.zendevia.oto.kit.monitor

internal object DomPreviewAgentReporterNoOpBlock : (Any?) -> Unit {
    override fun invoke(service: Any?) {}
}
