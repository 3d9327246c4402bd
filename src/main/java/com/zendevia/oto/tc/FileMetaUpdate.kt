/*
 * Reducer that replaces attachmentMeta with the FileMeta captured at construction.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.common.file.FileMeta

internal class FileMetaUpdate(private val meta: FileMeta) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(attachmentMeta = meta)
    }
}
