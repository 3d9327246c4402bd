/*
 * Retry delay by tick: ticks below 5 wait 1000 ms, and tick 5 and later wait 2500 ms.
 */
package com.zendevia.oto.socket.internal

internal object RetryDelayAfterFive : (Int) -> Long {
    override fun invoke(tick: Int): Long {
        return if (tick < 5) 1000L else 2500L
    }
}
