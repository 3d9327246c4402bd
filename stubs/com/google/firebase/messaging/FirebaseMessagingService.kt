// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, a Google service, not
// served here). With no Cloud Messaging backend, pushes arrive as intents started on the service: action
// com.google.firebase.MESSAGING_EVENT with the message in the extras, or com.google.firebase.messaging.NEW_TOKEN
// with the extra "token".
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(getStartCommandIntent(intent))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    protected open fun getStartCommandIntent(originalIntent: Intent?): Intent = originalIntent ?: Intent()

    open fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_MESSAGING_EVENT -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            ACTION_NEW_TOKEN -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
    }

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
