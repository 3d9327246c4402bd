/*
 * Visitor mapper that ignores its input and returns the visitor captured at construction, even
 * when that visitor is null.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Visitor

internal class VisitorPassthrough(private val visitor: Visitor?) : (Visitor?) -> Visitor? {
    override fun invoke(incoming: Visitor?): Visitor? {
        return visitor
    }
}
