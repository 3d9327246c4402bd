// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, a Google service, not
// served here). There is no Crashlytics backend: log lines, custom keys and the user id are kept for the process,
// and each recorded exception is written to the device log with them under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val keys = LinkedHashMap<String, String>()
    private val logs = ArrayDeque<String>()
    private var userId = ""

    @Synchronized
    fun log(message: String) {
        // The real client keeps the last 64 KB of log lines; a line count stands in for that here.
        if (logs.size == MAX_LOGS) logs.removeFirst()
        logs.addLast(message)
    }

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    @Synchronized
    fun setUserId(identifier: String) {
        userId = identifier
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal, user=$userId, keys=$keys, logs=${logs.toList()}", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private const val MAX_LOGS = 256
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
