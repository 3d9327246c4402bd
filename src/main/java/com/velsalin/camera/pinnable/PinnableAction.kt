/*
 * Request body for one action on live stream entities, serialized by Gson under snake_case keys.
 * The entity is addressed either by entityId or by entityIds, and each secondary constructor fills
 * the unused field with null. The companion factories turn a boolean flag into an action type
 * string: highlight_entity or unhighlight_entity for id lists, and disable_entity or enable_entity
 * for a single sold-out product.
 */
package com.velsalin.camera.pinnable

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.framework.livestream.Product

data class PinnableAction(
    @SerializedName("action_type")
    val actionType: String,
    @SerializedName("entity_type")
    val entityType: String = "product",
    @SerializedName("entity_id")
    val entityId: String?,
    @SerializedName("entity_ids")
    val entityIds: List<String>?
) {
    /**
     * Single-entity form; entityIds is sent as null.
     */
    constructor(actionType: String, entityType: String, entityId: String) : this(
        actionType,
        entityType,
        entityId,
        null
    )

    /**
     * Multi-entity form; entityId is sent as null.
     */
    constructor(actionType: String, entityType: String, entityIds: List<String>) : this(
        actionType,
        entityType,
        null,
        entityIds
    )

    companion object {
        fun productHighlightAction(highlight: Boolean, products: List<Product>): PinnableAction {
            // Ids pass through toSet, so products with ids [a, a, b] produce entityIds [a, b].
            return productHighlightAction(highlight, products.map { it.id }.toSet())
        }

        // The list order follows the set's iteration order.
        fun productHighlightAction(highlight: Boolean, productIds: Set<String>): PinnableAction {
            return PinnableAction(
                if (highlight) "highlight_entity" else "unhighlight_entity",
                "product",
                productIds.toList()
            )
        }

        // Delegates with only the product's id.
        fun productSoldOutAction(soldOut: Boolean, product: Product): PinnableAction {
            return productSoldOutAction(soldOut, product.id)
        }

        // soldOut true gives disable_entity and false gives enable_entity, always for one product
        // id.
        fun productSoldOutAction(soldOut: Boolean, productId: String): PinnableAction {
            return PinnableAction(
                if (soldOut) "disable_entity" else "enable_entity",
                "product",
                productId
            )
        }

        // The entity type comes from the interaction itself instead of "product".
        fun interactionHighlightAction(highlight: Boolean, interaction: Interaction): PinnableAction {
            return PinnableAction(
                if (highlight) "highlight_entity" else "unhighlight_entity",
                interaction.type,
                interaction.id
            )
        }

        // entityType is passed through unchanged for every id in the set.
        fun interactionHighlightAction(highlight: Boolean, entityType: String, interactionIds: Set<String>): PinnableAction {
            return PinnableAction(
                if (highlight) "highlight_entity" else "unhighlight_entity",
                entityType,
                interactionIds.toList()
            )
        }
    }
}
