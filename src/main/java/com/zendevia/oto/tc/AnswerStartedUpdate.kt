package com.zendevia.oto.tc

/**
 * Set the `answering` state to true.
 */

internal object AnswerStartedUpdate : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        // All other fields are kept; AnswerFinishedUpdate sets this back.
        return state.copy(showAcceptBusy = true)
    }
}
