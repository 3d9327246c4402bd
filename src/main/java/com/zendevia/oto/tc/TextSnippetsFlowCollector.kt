/*
 * Forwards each value's textSnippets list to a List<TextSnippet> collector as the same reference.
 * Non-State values throw on the cast.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.snippet.TextSnippet

import kotlinx.coroutines.flow.FlowCollector

internal class TextSnippetsFlowCollector<T>(
    private val collector: FlowCollector<List<TextSnippet>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).textSnippets)
    }
}
