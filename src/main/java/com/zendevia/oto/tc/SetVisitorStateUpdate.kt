/*
 * Reducer that installs the given visitor and enables starting a session without consulting
 * evalStartSessionEnabled.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Visitor

internal class SetVisitorStateUpdate(private val visitor: Visitor) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(visitor = visitor, startSessionEnabled = true)
    }
}
