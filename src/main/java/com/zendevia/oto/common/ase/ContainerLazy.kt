/*
 * Creates the RealMutableContainer on the first read of value and caches it, so later reads return
 * that same instance.
 */
package com.zendevia.oto.common.ase

import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope

class ContainerLazy<S : UIState, E : UIEvent>(
    private val scope: CoroutineScope,
    private val initState: S
) : Lazy<MutableContainer<S, E>> {
    private var cached: MutableContainer<S, E>? = null

    override val value: MutableContainer<S, E>
        get() {
            var mutableContainer = cached
            if (mutableContainer == null) {
                mutableContainer = RealMutableContainer(scope, initState)
                cached = mutableContainer
            }
            return mutableContainer
        }

    /**
     * True only after value has been read once.
     */
    override fun isInitialized() = cached != null
}
