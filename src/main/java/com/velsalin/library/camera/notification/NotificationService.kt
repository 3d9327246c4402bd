/*
 * Receives Firebase messages and turns data payloads into notifications for incoming video calls,
 * chat messages and agent assignment. onMessageReceived first asks shouldShowNotification, which
 * suppresses pushes while a live stream is open or a call is connected, and also while the app is
 * in the foreground with OtoKit connected or connecting. It then parses the data map, drops pushes
 * for other businesses and dispatches on the payload type to an OtoNotification. Token refreshes
 * are only logged and passed to the base class.
 */
package com.velsalin.library.camera.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zendevia.oto.kit.OtoKit
import com.zendevia.oto.vc.VideoCallState
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velsalin.camera.livestream.LiveStreamActivity
import com.velsalin.library.camera.notification.view.OtoNotification
import com.velsalin.library.camera.util.ProviderUtil

class NotificationService : FirebaseMessagingService() {

    override fun getStartCommandIntent(originalIntent: Intent?): Intent {
        return super.getStartCommandIntent(originalIntent)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d(PushConstant.PUSH_TAG, "From: ${message.from}")

        // The gate is checked before any parsing, so a suppressed push is dropped entirely, not
        // deferred.
        if (!shouldShowNotification()) return

        // Check if message contains a data payload.
        if (message.data.isNotEmpty()) {
            Log.d(PushConstant.PUSH_TAG, "Message data payload: " + message.data)

            // Any error while parsing or showing drops the message and writes an error log line.
            try {
                val notification = PushHelper.parseNotification(message.data)
                // A null parse result is skipped silently, with no log line.
                notification?.let { notifi->
                        // Only show pushes that belong to the current business
                        if (notifi.payload.data.businessId != ProviderUtil.currentBusiness?.id) {
                            Log.d(PushConstant.PUSH_TAG, "Not Curr Biz Push notification ,won't show")
                            // This returns from onMessageReceived itself, because the let lambda
                            // is inline.
                            return
                        }

                        // Types not listed here fall through and show nothing.
                        when (notifi.payload.data.type) {
                            "1_1_incoming_video" -> {
                                val otoNotification =
                                    OtoNotification(this, notifi)
                                otoNotification.showIncomingNotification()
                            }
                            "1_1_chat_message" -> {
                                val otoNotification =
                                    OtoNotification(this, notifi)
                                otoNotification.showMessageNotification()
                            }
                            "1_1_agent_assigned" -> {
                                val visitorId = notifi.payload.data.visitorId
                                // 当前visitorId 已经被分配，取消其呼叫和信息通知
                                OtoNotification.cancelMessageNotification(visitorId)
                                OtoNotification.cancelCallNotification(visitorId)
                                val otoNotification =
                                    OtoNotification(this, notifi)
                                otoNotification.showAgentAssignedNotification()
                            }
                        }
                }
            } catch (e: Throwable) {
                Log.e(PushConstant.PUSH_TAG, "Failed to handle push message", e)
            }
        }
    }

    /**
     * The new token is not sent to the server here.
     */
    override fun onNewToken(token: String) {
        Log.d(PushConstant.PUSH_TAG, "Notification-Service Refreshed token: $token")
        super.onNewToken(token)
    }

    /**
     * The app counts as in the background unless its own process is found with foreground
     * importance. If no running process matches the package name, the result stays true.
     */
    private fun isAppInBackground(): Boolean {
        var result = true

        val activityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.processName == packageName) {
                result = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                break
            }
        }
        return result
    }

    /**
     * Order matters: the live-stream and connected-call checks win even in the background.
     * Example: app in the background with no call gives true. App in the foreground with no call
     * and OtoKit connecting gives false. App in the foreground with OtoKit idle gives true.
     */
    private fun shouldShowNotification():Boolean {

        if (LiveStreamActivity.isInLiveStreamActivity) {
            Log.v(PushConstant.PUSH_TAG, "Push: App on livestream, , not show")
            return false
        }

        if (OtoKit.videoCallStateFlow.value is VideoCallState.Connected) {
            Log.v(PushConstant.PUSH_TAG, "Push: App on call , not show")
            return false
        }

        if (isAppInBackground()) {
            Log.d(PushConstant.PUSH_TAG, "Push: App InBackground")
            return true
        }

        if (OtoKit.isConnectedOrConnecting()) {
            Log.d(PushConstant.PUSH_TAG, "Push: App isConnectedOrConnecting not show")
            return false
        }

        return true
    }
}
