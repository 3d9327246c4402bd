/*
 * Lists permission states for monitoring, including an unspecified state.
 */
package com.zendevia.oto.agent.internal.entity

enum class MonitoringPermission {
    MONITORING_PERMISSION_UNSPECIFIED,
    MONITORING_PERMISSION_ALLOWED,
    MONITORING_PERMISSION_DENIED;
}
