/*
 * Reducer that drops any selected attachment by setting attachmentMeta to null.
 */
package com.zendevia.oto.tc

internal object ClearFileMetaUpdate : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(attachmentMeta = null)
    }
}
