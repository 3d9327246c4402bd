/*
 * Keeps at most one banner per payload id. show dismisses any banner with the same id before it
 * builds, registers and shows a new one. A banner's dismiss hook removes its own entry afterwards.
 * The entries sit in a WeakHashMap keyed by the id string, so an entry can also disappear once
 * nothing else strongly holds its key.
 */
package com.zendevia.oto.commonui.notification

import androidx.fragment.app.FragmentManager
import java.util.WeakHashMap

internal object FakeNotificationManager {

    private val notifications by lazy { WeakHashMap<String, FakeNotification>() }

    fun show(
        payload: FakeNotificationPayload,
        manager: FragmentManager,
        onClick: ((FakeNotificationPayload) -> Unit)? = null,
        onLongClick: ((FakeNotificationPayload) -> Unit)? = null,
        onSwipeDown: ((FakeNotificationPayload) -> Unit)? = null
    ) {
        // Cancelling first means the old banner's dismissal finds a newer entry under the id and
        // leaves that entry in place.
        cancel(payload.id)
        createFakeNotification(payload, onClick, onLongClick, onSwipeDown)
            .show(manager, payload.toString())
    }

    fun cancel(notificationId: String) {
        // Does nothing for an unknown id.
        notifications.remove(notificationId)?.dismiss()
    }

    fun cancelAll() {
        // Snapshots the values before clearing, so dismiss callbacks that reach onDismiss do not
        // modify the map while it is being walked.
        notifications.values.toList().also {
            notifications.clear()
            it.forEach { notification -> notification.dismiss() }
        }
    }

    private fun createFakeNotification(
        payload: FakeNotificationPayload,
        onClick: ((FakeNotificationPayload) -> Unit)?,
        onLongClick: ((FakeNotificationPayload) -> Unit)?,
        onSwipeDown: ((FakeNotificationPayload) -> Unit)?
    ) = FakeNotification
        .newInstance(payload, onClick, onLongClick, onSwipeDown)
        .also { notifications[payload.id] = it }
        .also { it.onDismiss = ::onDismiss }

    // Drop the entry only if it still maps to this instance, not a newer one with the same id.
    private fun onDismiss(notification: FakeNotification) {
        val id = notification.id
        // Identity check: 'a' and a replacement 'b' share an id, and a late dismiss of 'a' leaves
        // 'b' registered.
        notifications.takeIf { it[id] == notification }?.remove(id)
    }
}
