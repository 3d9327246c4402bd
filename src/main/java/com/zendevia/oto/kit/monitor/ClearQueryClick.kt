/*
 * A stateless action that, given the intent channel, sends a ClearQuery intent without suspending.
 */
package com.zendevia.oto.kit.monitor

import kotlinx.coroutines.channels.ProducerScope

private object ClearQueryClick : (ProducerScope<IDom.Intent>) -> Unit {

    override fun invoke(scope: ProducerScope<IDom.Intent>) {
        scope.trySend(IDom.Intent.ClearQuery)
    }
}
