/*
 * Body of the register call, in which Gson writes device_id, token and is_production, the last as
 * a JSON boolean.
 */
package com.velsalin.library.camera.notification.bean

import com.google.gson.annotations.SerializedName

data class RegisterPushRequest(
    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("is_production")
    val isProduction: Boolean
)
