/*
 * Reducer that replaces remoteTextSnippets with the captured list; FetchTextSnippets builds it
 * from a successful response.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.snippet.TextSnippet

internal class TextSnippetsUpdate(private val snippets: List<TextSnippet>) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(remoteTextSnippets = snippets)
    }

}
