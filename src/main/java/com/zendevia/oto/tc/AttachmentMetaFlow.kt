/*
 * Projects each upstream state onto its nullable attachmentMeta, passing nulls through and
 * collecting the source again on each collect.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.common.file.FileMeta

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AttachmentMetaFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<FileMeta?> {
    override suspend fun collect(collector: FlowCollector<FileMeta?>) {
        flow.collect(AttachmentMetaFlowCollector(collector))
    }
}
