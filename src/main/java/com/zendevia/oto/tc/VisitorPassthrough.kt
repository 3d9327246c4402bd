package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Visitor

internal class VisitorPassthrough(private val visitor: Visitor?) : (Visitor?) -> Visitor? {
    override fun invoke(p1: Visitor?): Visitor? {
        // Ignores the incoming visitor and always returns the constructor's one.
        return visitor
    }
}
