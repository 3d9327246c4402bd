/*
 * Reducer that nulls attachmentMeta, making the same state change as ClearFileMetaUpdate.
 */
package com.zendevia.oto.tc

internal object ClearPendingAttachmentUpdate : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(attachmentMeta = null)
    }
}
