// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served here): a push message
// read from the extras of the intent that delivers it.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(extras: Bundle) {
    val from: String? = extras.getString("from")

    /**
     * The message's own key/value pairs, without the keys that describe the delivery.
     */
    val data: Map<String, String> = extras.keySet()
        .filter { it != "from" && it != "collapse_key" && !it.startsWith("google.") && !it.startsWith("gcm.") }
        .mapNotNull { key -> extras.getString(key)?.let { key to it } }
        .toMap()
}
