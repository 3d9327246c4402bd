/*
 * Gson-mapped event model in which each field reads a snake_case JSON key and falls back to an
 * empty string, zero or empty list when the key is missing. The nested payload carries an action
 * type and a list of entities, and derives from that list a set of product ids on first access.
 */
package com.velsalin.camera.beans

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail

data class EntityEvent(

	@SerializedName("id")
	val id: String = "",

	@SerializedName("user_type")
	val userType: String = "",

	@SerializedName("username")
	val username: String = "",

	@SerializedName("payload")
	val payload: Payload = Payload(),

	@SerializedName("event_type")
	val eventType: String = "",

	@SerializedName("user_id")
	val userId: Int = 0,

	@SerializedName("elapsed_time")
	val elapsedTime: Double = 0.0,

	@SerializedName("live_stream_id")
	val liveStreamId: String = "",

) {

	data class Payload(
		@SerializedName("action_type")
		val actionType: String = "",

		@SerializedName("live_stream_id")
		val liveStreamId: String = "",

		@SerializedName("entity_id")
		val entityId: String = "",

		@SerializedName("entity_type")
		val entityType: String = "",

		@SerializedName("entities")
		val entities: List<LiveStreamDetail.Entity> = listOf()
	) {
		/**
		 * Marking the delegate transient keeps Gson from writing or reading the lazy holder, so
		 * the set is built from entities each time an instance first uses it.
		 */
		@delegate:Transient
		val productIds: Set<String> by lazy {
			// Non-product entities are dropped and duplicates merge, so two product entries
			// sharing one id give a one-element set.
			entities.mapNotNull { if (it.isProduct) it.entityId else null }.toSet()
		}
	}

	companion object {
		const val action_type_highlight_entity = "highlight_entity"
		const val action_type_unhighlight_entity = "unhighlight_entity"
	}
}
