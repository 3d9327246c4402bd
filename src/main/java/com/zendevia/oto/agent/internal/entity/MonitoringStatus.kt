/*
 * Lists monitoring states for an agent: unspecified, idle or active.
 */
package com.zendevia.oto.agent.internal.entity

enum class MonitoringStatus {
    MONITORING_STATUS_UNSPECIFIED,
    MONITORING_STATUS_IDLE,
    MONITORING_STATUS_ACTIVE
}
