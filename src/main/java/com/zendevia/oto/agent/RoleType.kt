/*
 * Lists the two roles a participant can hold: VISITOR or AGENT.
 */
package com.zendevia.oto.agent

public enum class RoleType {
    VISITOR,

    AGENT
    ;
}
