/*
 * Turns a flow into a running count of its values, gated by a CountController state;
 * combineTransform reruns the block whenever either the source or the state emits, and the
 * captured counter is shared by every collection of the returned flow.
 */
package com.zendevia.oto.common.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

internal inline fun <T> Flow<T>.countFlow(
    controller: CountController,
    crossinline count: (T) -> Int = { 1 },
): Flow<Int> {
    var lastEmitted: Any? = Any()
    var counter = 0

    return combineTransform(this, controller.state) { value, state ->
        @Suppress("RemoveRedundantEqualsCheck")
        val isUpdated = lastEmitted !== value
        lastEmitted = value
        when (state) {
            CountState.Counting -> {
                if (isUpdated) {
                    counter += count(value)
                    emit(counter)
                }
            }
            CountState.Reset -> {
                counter = 0
                emit(counter)
            }
            else -> Unit
        }
    }
}
