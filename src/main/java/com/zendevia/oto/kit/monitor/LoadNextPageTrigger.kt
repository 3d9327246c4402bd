/*
 * Each time it is invoked, sends a LoadNextPageProducts intent on the stored channel without
 * suspending.
 */
package com.zendevia.oto.kit.monitor

import kotlinx.coroutines.channels.ProducerScope

private class LoadNextPageTrigger(
    private val scope: ProducerScope<IDom.Intent>,
) : () -> Unit {

    override fun invoke() {
        scope.trySend(IDom.Intent.LoadNextPageProducts)
    }
}
