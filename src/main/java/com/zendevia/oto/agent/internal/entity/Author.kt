/*
 * Enumerates the author kinds: unspecified, agent, visitor or automation.
 */
package com.zendevia.oto.agent.internal.entity

enum class Author {
    AUTHOR_UNSPECIFIED,
    AUTHOR_AGENT,
    AUTHOR_VISITOR,
    AUTHOR_AUTOMATION
}
