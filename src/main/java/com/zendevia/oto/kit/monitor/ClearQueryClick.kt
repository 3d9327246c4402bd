package com.zendevia.oto.kit.monitor

import kotlinx.coroutines.channels.ProducerScope

private object ClearQueryClick : (ProducerScope<IDom.Intent>) -> Unit {

    /**
     * Sends ClearQuery without suspending. A rejected send is ignored.
     */
    override fun invoke(p1: ProducerScope<IDom.Intent>) {
        p1.trySend(IDom.Intent.ClearQuery)
    }
}
