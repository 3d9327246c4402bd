package com.zendevia.oto.kit.internal

/**
 * Clears message notifications per visitor; call notifications have no key.
 */
interface NotificationProvider {
    fun cancelMessageNotification(visitorId: String)
    fun cancelCallNotification()
}
