/*
 * Says who is typing: visitor, agent, or unspecified.
 */
package com.zendevia.oto.agent.internal

internal enum class TypingAuthor {

    TYPING_AUTHOR_UNSPECIFIED,

    TYPING_AUTHOR_VISITOR,

    TYPING_AUTHOR_AGENT

}
