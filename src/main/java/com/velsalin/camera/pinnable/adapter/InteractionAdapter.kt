/*
 * Shows interactions in a grouped list where group 0 holds active interactions and group 1 holds
 * ended ones. Each group has a header view and item views. The map key is the group position. Both
 * view-type methods derive their result from the group position alone, and getLayoutResId turns
 * each of the four resulting types into a layout. Only item rows are bound with interaction data.
 */
package com.velsalin.camera.pinnable.adapter

import androidx.annotation.LayoutRes
import cc.belrotec.adapter.GroupRvAdapter
import cc.belrotec.adapter.RvHolder
import com.velsalin.camera.livestream.R
import com.velsalin.library.camera.framework.livestream.Interaction

// View types for the group headers and items of active (group 0) and ended (group 1) interactions
private const val TYPE_GROUP_ACTIVE = 0
private const val TYPE_GROUP_ENDED = 1
private const val TYPE_ITEM_ACTIVE = 2
private const val TYPE_ITEM_ENDED = 3

/**
 * Keys of data are group positions; the view-type methods accept only 0 and 1, and any other key
 * throws once it is reached.
 */
internal class InteractionAdapter(private val data: Map<Int, List<Interaction>>) : GroupRvAdapter() {

    override fun getGroupViewType(groupPosition: Int): Int {
        return when (groupPosition) {
            0 -> TYPE_GROUP_ACTIVE
            1 -> TYPE_GROUP_ENDED
            else -> throw IllegalArgumentException("invalid groupPosition: $groupPosition")
        }
    }

    /**
     * The item position is ignored, so every item in a group shares one view type and therefore
     * one layout.
     */
    override fun getGroupItemViewType(groupPosition: Int, groupItemPosition: Int): Int {
        return when (groupPosition) {
            0 -> TYPE_ITEM_ACTIVE
            1 -> TYPE_ITEM_ENDED
            else -> throw IllegalArgumentException("invalid groupPosition: $groupPosition")
        }
    }

    @LayoutRes
    override fun getLayoutResId(viewType: Int): Int {
        // Both view-type methods above only ever return these four values, so the else branch is
        // reached only by a type from elsewhere.
        return when (viewType) {
            TYPE_GROUP_ACTIVE -> R.layout.item_none
            TYPE_ITEM_ACTIVE -> R.layout.item_interaction

            TYPE_GROUP_ENDED -> R.layout.item_group_ended_interaction
            TYPE_ITEM_ENDED -> R.layout.item_ended_interaction
            else -> throw IllegalArgumentException("invalid viewType: $viewType")
        }
    }

    /**
     * Groups run up to the highest key, so the ended group (1) shows even when no interaction is
     * active; a key above 1 reaches the throwing branches.
     */
    override fun getGroupCount(): Int = data.keys.maxOrNull()?.plus(1) ?: 0

    /**
     * A group with no key gives zero items. For example, with only ended interactions present,
     * group 0 shows just its header.
     */
    override fun getGroupItemCount(groupPosition: Int): Int = data[groupPosition]?.size ?: 0

    /**
     * Headers receive no per-interaction data; only item rows are bound.
     */
    override fun bindGroupView(holder: RvHolder, groupPosition: Int) {
    }

    override fun bindGroupItemView(holder: RvHolder, groupPosition: Int, groupItemPosition: Int) {
        // The key is expected to exist here because getGroupItemCount reported a nonzero list size
        // for this group.
        val interaction = data[groupPosition]!![groupItemPosition]
        val ctx = holder.itemView.context
        // The poll check runs first, so an interaction for which both checks are true is labelled
        // as a poll; any other kind shows its raw type string.
        val interactionLabel = when {
            interaction.isPoll() -> ctx.getString(R.string.poll)
            interaction.isQuestion() -> ctx.getString(R.string.question)
            else -> interaction.type
        }
        holder.helper.setText(R.id.tvInteractionType, interactionLabel)
                .setText(R.id.tvPrompt, interaction.prompt)
    }
}
