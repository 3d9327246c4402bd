/*
 * Gson model that pairs an entity's id with its type, both read from snake_case JSON keys.
 */
package com.velsalin.camera.message.beans.phxreply

import com.google.gson.annotations.SerializedName

data class HighlightedEntity(
    @SerializedName("entity_id")
    val entityId: String,
    @SerializedName("entity_type")
    val entityType: String
)
