/*
 * Delivers pushes to NotificationService and reads the NotificationManager's active notifications
 * by their tags. push builds a "custom" JSON payload with visitor, type, business and chat channel
 * ids, wraps it in a messaging-event intent, and runs it through the service. A push for another
 * business posts nothing. A call push and a message push for the current business post one
 * notification each, and an agent-assigned push leaves only its own tag.
 */
package com.velsalin.library.camera

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.velsalin.library.camera.notification.NotificationService
import com.velsalin.library.camera.util.ProviderUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    private fun push(type: String, business: String, visitor: String = "visitor9a7f") {
        // The "i" field gives each push type its own id, for example "n-1_1_chat_message".
        val custom = """{"a":{"visitor_id":"$visitor","type":"$type","business_id":"$business","chat_channel_id":"ch1"},"i":"n-$type"}"""
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("from", "sender").putExtra("title", "Harbor Goods").putExtra("alert", "hello").putExtra("custom", custom)
        // The service is created, then the intent goes through startCommand with flags 0 and
        // startId 1, as a system start would deliver it.
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun pushesOfTheCurrentBusinessPostCallAndMessageNotificationsAndAnAssignmentReplacesThem() {
        val start = HomeStart()
        try {
            start.signIn()
            // The current business is read only after signIn; pushes carry its id in business_id.
            val business = ProviderUtil.currentBusiness!!.id
            val manager = start.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A set ignores the order and count of notifications and compares tags only.
            fun tags() = manager.activeNotifications.map { it.tag }.toSet()

            push("1_1_incoming_video", "another-business")
            assertEquals(emptySet<String>(), tags())

            push("1_1_incoming_video", business)
            push("1_1_chat_message", business)
            assertEquals(setOf("Incoming-call-visitor9a7f", "Message-visitor9a7f"), tags())
            // The text prefixes the message with a label built from the visitor id: "visitor9a7f"
            // becomes "Guest 9A7F".
            assertEquals("Guest 9A7F: hello", manager.activeNotifications.first { it.tag == "Message-visitor9a7f" }
                .notification.extras.getCharSequence("android.text").toString())

            push("1_1_agent_assigned", business)
            // Both earlier tags are gone and only the assignment's tag remains.
            assertEquals(setOf("Message-Agent-Assignedvisitor9a7f"), tags())
        } finally {
            start.server.shutdown()
        }
    }
}
