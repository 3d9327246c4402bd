/*
 * Reducer that copies a state, swapping in newVisitor; a null newVisitor clears the visitor field.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Visitor

internal class VisitorStateUpdate(
    private val newVisitor: Visitor?,
) : (IMessage.State) -> IMessage.State {
    override fun invoke(visit: IMessage.State) = visit.copy(visitor = newVisitor)
}
