/*
 * Gson-mapped action on entities: entityType and actionType are required, while entityId or
 * entityIds are optional.
 */
package com.velsalin.camera.baseui.livestream.bean

import com.google.gson.annotations.SerializedName

data class LiveStreamAction(
    @SerializedName("entity_id")
    val entityId: String? = null,
    @SerializedName("entity_type")
    val entityType: String,
    @SerializedName("action_type")
    val actionType: String,
    @SerializedName("entity_ids")
    val entityIds: List<String>? = null
) {
}
