package com.zendevia.oto.tc

/**
 * Clear the visitor's conversation and re-evaluate whether a session can be started.
 */

internal class ResetVisitorStateUpdate(private val model: MessageViewModel) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        val visitor = state.visitor?.copy(
            conversation = null
        )
        // With no visitor, session start stays disabled; otherwise the model decides.
        return state.copy(visitor = visitor, startSessionEnabled = visitor?.let(model::evalStartSessionEnabled) ?: false)
    }
}
