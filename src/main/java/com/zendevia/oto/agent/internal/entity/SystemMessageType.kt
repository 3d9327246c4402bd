/*
 * Kinds of system message, parcelled by SystemMessage as constant names.
 */
package com.zendevia.oto.agent.internal.entity

enum class SystemMessageType {
    SYSTEM_MESSAGE_TYPE_UNSPECIFIED,
    SYSTEM_MESSAGE_TYPE_INFO,
    SYSTEM_MESSAGE_TYPE_ERROR
}
