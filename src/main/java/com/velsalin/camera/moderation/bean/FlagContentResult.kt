/*
 * Gson-mapped holder for one nullable level string under JSON key "level".
 */
package com.velsalin.camera.moderation.bean

import com.google.gson.annotations.SerializedName

data class FlagContentResult(
    @SerializedName("level")
    val level: String?
)
