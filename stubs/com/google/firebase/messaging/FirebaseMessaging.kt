// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging, a Google service, not served
// here). There is no Cloud Messaging backend: the registration token is a random id made on first request and
// kept in the application's preferences, as the real client keeps its token until it is rotated.
package com.google.firebase.messaging

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = try {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
                as Application
            val pref = app.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            synchronized(this) {
                val token = pref.getString(KEY_TOKEN, null) ?: UUID.randomUUID().toString().also {
                    pref.edit().putString(KEY_TOKEN, it).apply()
                }
                Task.success(token)
            }
        } catch (e: Exception) {
            Task.failure(e)
        }

    companion object {
        private const val PREF = "firebase_messaging"
        private const val KEY_TOKEN = "token"
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
