/*
 * A function object that accepts any value and does nothing.
 */
package com.zendevia.oto.agent.internal

internal object NoOpLazyVisitBlock : (Any) -> Unit {
            override fun invoke(data: Any) {}
        }
