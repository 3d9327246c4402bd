/*
 * Posts incoming-call and chat-message notifications for a visitor payload and cancels them later
 * by their tags. Each instance wraps one Notification bean and takes its own numeric id from a
 * counter in the companion object. The companion also holds the two channel ids, the shared
 * managers and the cancel functions, which find notifications by matching the tag prefixes used
 * when posting. On Android O and later, createNotificationChannel must run before anything is
 * posted, because both builders name those channel ids.
 */
package com.velsalin.library.camera.notification.view

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zendevia.oto.kit.channel.ChatChannel
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.HomeActivity
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.notification.bean.Notification

class OtoNotification(private val context: Context, private val info: Notification) {
    /**
     * Post-increments the shared counter, so instances get 1, 2, 3 and so on. Two notifications
     * with the same tag but different ids show side by side rather than replacing each other.
     */
    private val currentNotificationId: Int = notificationId++

    fun showIncomingNotification() {
        val title = info.payload.data.generateVisitorName(context)
        // FLAG_INSISTENT, added after build, makes the ringtone sound repeat until the user opens
        // or dismisses the notification, or until one of the cancel functions removes it.
        val notification = NotificationCompat.Builder(context, callChannelId)
            .setSmallIcon(R.drawable.ic_notification_call).setColor(context.getColor(R.color.bg_notification_call))
            .setColorized(true).setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setDefaults(-1)
            .setContentTitle(title)
            .setContentText(info.content)
            .setShowWhen(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING)
            .setContentIntent(getPendingIntent()).build().apply { flags = flags or NotificationCompat.FLAG_INSISTENT }
        // The tag is "Incoming-call-" plus the visitor id, so cancelCallNotification can find it
        // by tag. It goes through platformManager, the same manager those cancel functions read.
        platformManager.notify("$INCOMING_CALL_TYPE_PREFIX${info.payload.data.visitorId}", currentNotificationId, notification)
    }

    /**
     * The tag is "Message-" plus the visitor id, which is the form cancelMessageNotification
     * rebuilds, and tapping opens the text chat page.
     */
    fun showMessageNotification() {
        showTextNotification("$MESSAGE_TYPE_PREFIX${info.payload.data.visitorId}", true)
    }

    /**
     * The prefix has no trailing dash, so visitor "42" gives the tag "Message-Agent-Assigned42".
     * cancelMessageNotification("Agent-Assigned42") would also match that tag. Tapping does not
     * add the text-chat extras.
     */
    fun showAgentAssignedNotification() {
        showTextNotification("$AGENT_ASSIGNED_PREFIX${info.payload.data.visitorId}", false)
    }

    /**
     * The title comes from the bean's own title, and the body puts the generated visitor name in
     * front of the content, as in "Name: content".
     */
    private fun showTextNotification(tag: String, navigateToTextChatPage: Boolean) {
        val title = info.payload.data.generateVisitorName(context)
        val notification =
            NotificationCompat.Builder(context, messageChannelId).setSmallIcon(R.drawable.ic_notification_small)
                .setColor(context.getColor(R.color.black)).setColorized(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDefaults(-1)
                .setContentTitle(info.title)
                .setContentText("$title: ${info.content}")
                .setContentIntent(getPendingIntent(navigateToTextChatPage))
                .setShowWhen(true).build()
        // With this flag, posting again under the same tag and id updates the notification without
        // sounding again.
        notification.flags = notification.flags or NotificationCompat.FLAG_ONLY_ALERT_ONCE
        // Posted through the compat manager, which hands it on to the platform manager. The cancel
        // functions can therefore see it in activeNotifications.
        manager.notify(tag, currentNotificationId, notification)
    }

    /**
     * The chat-channel model is always attached. The visitor id and the text-chat flag are added
     * only for message notifications.
     */
    private fun getPendingIntent(navigateToTextChatPage: Boolean = false): PendingIntent {
        val data = info.payload.data
        val chatChannel = ChatChannel(true, data.businessId, null, data.chatChannelId, "", null)
        val intent = Intent(context, HomeActivity::class.java)
        intent.putExtra("OTO_KEY_CHAT_CHANNEL_MODEL", chatChannel)
        if (navigateToTextChatPage) {
            intent.apply {
                this.putExtra("VISITOR_ID", data.visitorId)
                this.putExtra("launch_text_chat_page", true)
            }
        }
        // Starting an activity from a context that is not an Activity requires a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Extras don't make two PendingIntents different, so the request code comes from the
        // payload id's hash to keep different payloads apart. FLAG_ONE_SHOT lets the intent be
        // sent once.
        return PendingIntent.getActivity(
            context, info.payload.id.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        private var notificationId = 1
        private val manager: NotificationManagerCompat by lazy {
            NotificationManagerCompat.from(CameraFrameInitializer.applicationContext)
        }
        /**
         * This manager and packageName are built when the companion is first touched.
         * CameraFrameInitializer.applicationContext must already be set by then.
         */
        private val platformManager: NotificationManager =
            CameraFrameInitializer.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        private val packageName = CameraFrameInitializer.applicationContext.packageName
        private val callChannelId: String by lazy {
            "$packageName.call"
        }
        private val messageChannelId: String by lazy {
            "$packageName.message"
        }
        private const val INCOMING_CALL_TYPE_PREFIX = "Incoming-call-"
        private const val MESSAGE_TYPE_PREFIX = "Message-"
        private const val AGENT_ASSIGNED_PREFIX = "Message-Agent-Assigned"

        /**
         * Returns false if notifications are off for the whole app. On O and later it also returns
         * false if any one channel fails isFullyEnabled.
         */
        private fun NotificationManagerCompat.areNotificationsFullyEnabled(): Boolean {
            if (!areNotificationsEnabled()) return false
            if (SDK_INT >= Build.VERSION_CODES.O) {
                for (channel in notificationChannels) {
                    if (!channel.isFullyEnabled(this)) return false
                }
            }
            return true
        }

        /**
         * A channel counts as blocked if its importance is NONE. On P and later it is also blocked
         * if its group is blocked. A channel with no group, or with a group that can't be found,
         * passes.
         */
        private fun NotificationChannel.isFullyEnabled(notificationManager: NotificationManagerCompat): Boolean {
            if (importance == NotificationManager.IMPORTANCE_NONE) return false
            if (SDK_INT >= Build.VERSION_CODES.P) {
                val channelGroup = notificationManager.getNotificationChannelGroup(group) ?: return true
                return !channelGroup.isBlocked
            }
            return true
        }

        /**
         * Once the system has created a channel, creating it again with the same id can change its
         * name but not its importance or sound. Changing those settings here only affects fresh
         * installs.
         */
        fun createNotificationChannel() {
            if (SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannelCompat.Builder(callChannelId, NotificationManager.IMPORTANCE_HIGH)
                val attribute =
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), attribute)
                channel.setLightsEnabled(true)
                channel.setVibrationEnabled(true)
                channel.setName("video call")
                manager.createNotificationChannel(channel.build())
            }
            if (SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannelCompat.Builder(messageChannelId, NotificationManager.IMPORTANCE_MAX)
                channel.setName("Message")
                val attribute =
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attribute)
                channel.setLightsEnabled(true)
                channel.setVibrationEnabled(true)
                manager.createNotificationChannel(channel.build())
            }
        }

        /**
         * This removes every notification the app has showing, including message notifications,
         * not only calls.
         */
        fun cancelAllNotification() {
            platformManager.cancelAll()
        }

        /**
         * Matches on the prefix alone, so it clears incoming calls for every visitor.
         */
        fun cancelCallNotification() {
            platformManager.activeNotifications.forEach {
                if (it?.tag?.startsWith(INCOMING_CALL_TYPE_PREFIX) == true) {
                    platformManager.cancel(it.tag, it.id)
                }
            }
        }

        /**
         * Matches the whole tag exactly. Visitor "42" clears "Incoming-call-42" but not
         * "Incoming-call-421".
         */
        fun cancelCallNotification(visitorId: String) {
            platformManager.activeNotifications.forEach {
                if (it?.tag == "$INCOMING_CALL_TYPE_PREFIX$visitorId") {
                    platformManager.cancel(it.tag, it.id)
                }
            }
        }

        /**
         * Only the "Message-" plus id form is matched here. Call notifications are left alone.
         */
        fun cancelMessageNotification(id: String) {
            platformManager.activeNotifications.forEach {
                if (it?.tag == "$MESSAGE_TYPE_PREFIX$id") {
                    platformManager.cancel(it.tag, it.id)
                }
            }
        }

    }
}
