/*
 * Retry delay by tick: ticks below 10 wait 800 ms, and tick 10 and later wait 2000 ms.
 */
package com.zendevia.oto.socket.internal

internal object RetryDelayAfterTen : (Int) -> Long {
    override fun invoke(tick: Int): Long {
        return if (tick < 10) 800L else 2000L
    }
}
