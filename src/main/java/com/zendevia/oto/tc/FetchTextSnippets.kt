/*
 * Fetches the text snippet configuration for the business and chat channel, then stores it in the
 * view model's state. run looks up its services through Humming, calls the snippet service and
 * applies a TextSnippetsUpdate only when the call succeeds.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.body
import com.zendevia.oto.common.network.safeAsync
import com.zendevia.oto.tc.snippet.SnippetService

internal class FetchTextSnippets(
    private val chatChannelId: String?,
    private val model: MessageViewModel
) {
    suspend fun run() {
        val bizProvider: BizProvider = Humming.visit(BizProvider::class, null, emptyArgs())
        val bizId = bizProvider.provide().businessId
        // A null constructor argument falls back to the channel id currently held in the agent
        // server's flow.
        val chatChannelId = chatChannelId ?: model.agentServer.currentChatChannelIdFlow.value
        val snippetService: SnippetService = Humming.visit(SnippetService::class, null, emptyArgs())
        val result = snippetService.getTextSnippetsConfig(businessId = bizId, chatChannelId = chatChannelId)
            .safeAsync()
        // A failed request leaves state unchanged, and a successful null body becomes an empty
        // list.
        if (result.isSuccess) {
            val snippets = result.body()
            val state = TextSnippetsUpdate(snippets.orEmpty())
            model.updateState(state)
        }
    }
}
