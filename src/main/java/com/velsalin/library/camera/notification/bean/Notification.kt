/*
 * Parsed push message, where content holds the "alert" text and payload the decoded "custom" JSON.
 */
package com.velsalin.library.camera.notification.bean

data class Notification(
    val content: String,
    val title: String,
    val payload: NotificationPayload,
)
