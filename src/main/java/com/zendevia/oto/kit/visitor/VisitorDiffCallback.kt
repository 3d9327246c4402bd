package com.zendevia.oto.kit.visitor

import androidx.recyclerview.widget.DiffUtil
import com.zendevia.oto.agent.internal.entity.Visitor

/** Rows of one visitor are the same item; their content is the same when they draw the same. */
internal class VisitorDiffCallback : DiffUtil.ItemCallback<Visitor>() {
    override fun areItemsTheSame(oldItem: Visitor, newItem: Visitor): Boolean = oldItem.areSame(newItem)

    override fun areContentsTheSame(oldItem: Visitor, newItem: Visitor): Boolean = oldItem.areContentSame(newItem)
}

/** The full feed's rows: as [VisitorDiffCallback]. */
internal class FullDiffCallback : DiffUtil.ItemCallback<Visitor>() {
    override fun areItemsTheSame(oldItem: Visitor, newItem: Visitor): Boolean = oldItem.areSame(newItem)

    override fun areContentsTheSame(oldItem: Visitor, newItem: Visitor): Boolean = oldItem.areContentSame(newItem)
}
