package com.zendevia.oto.tc

/**
 * Set the `answering` state to false.
 */
internal object AnswerFinishedUpdate : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        // Applying this when not answering leaves the state equal.
        return state.copy(showAcceptBusy = false)
    }
}
