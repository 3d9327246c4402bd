/*
 * Body of the PATCH update call, sending the device id and token under snake_case keys.
 */
package com.velsalin.library.camera.notification.bean

import com.google.gson.annotations.SerializedName

data class UpdatePushRequest(
    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("token")
    val token: String
)
