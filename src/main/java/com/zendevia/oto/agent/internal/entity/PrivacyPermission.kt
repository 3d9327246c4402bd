/*
 * Three-state privacy permission: unspecified, granted or denied.
 */
package com.zendevia.oto.agent.internal.entity

enum class PrivacyPermission {
    PRIVACY_PERMISSION_UNSPECIFIED,
    PRIVACY_PERMISSION_GRANTED,
    PRIVACY_PERMISSION_DENIED
}
