/*
 * Request body for the logout call, carrying only the device id under device_id.
 */
package com.velsalin.library.camera.notification.bean

import com.google.gson.annotations.SerializedName

data class LogoutPushRequest(
    @SerializedName("device_id")
    val deviceId: String,
)
