/*
 * Reducer that sets the visitor and derives startSessionEnabled from the view model's
 * evalStartSessionEnabled for that same visitor.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Visitor

internal class SetupStateUpdate(
    private val model: MessageViewModel,
    private val visitor: Visitor
) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(
            startSessionEnabled = visitor.let(model::evalStartSessionEnabled),
            visitor = visitor
        )
    }
}
