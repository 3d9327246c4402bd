/*
 * Reducer that copies the user's typed text into originalInput.
 */
package com.zendevia.oto.tc

internal class UserInputUpdate(private val action: IMessage.Action) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(
            originalInput = (action as IMessage.Action.UpdateUserInput).input
        )
    }
}
