/*
 * String constants for the entity type values product, poll and question.
 */
package com.velsalin.camera.beans

object Consts {

	// Entity Type
	const val ENTITY_TYPE_PRODUCT = "product"
	const val ENTITY_TYPE_POLL = "poll"
	const val ENTITY_TYPE_QUESTION = "question"

}
