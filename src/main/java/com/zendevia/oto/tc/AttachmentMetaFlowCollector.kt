/*
 * Emits each value's nullable attachmentMeta downstream unchanged. A value that is not an
 * IMessage.State makes the cast throw.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.common.file.FileMeta

import kotlinx.coroutines.flow.FlowCollector

internal class AttachmentMetaFlowCollector<T>(
    private val collector: FlowCollector<FileMeta?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).attachmentMeta)
    }
}
