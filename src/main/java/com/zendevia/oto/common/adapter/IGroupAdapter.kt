/*
 * Declares change notifications addressed by group position and by position within a group, on top
 * of GroupProvider. HashSelectionRecorder checks for this type to keep group rows out of
 * selection.
 */
package com.zendevia.oto.common.adapter

interface IGroupAdapter : GroupProvider<Any> {
    /**
     * Appended variants take no start position, only a group or item count.
     */
    fun notifyGroupAppended()

    fun notifyGroupChanged(groupPosition: Int)

    fun notifyGroupInserted(groupPosition: Int)

    fun notifyGroupItemAppended(groupPosition: Int)

    fun notifyGroupItemChanged(groupPosition: Int, groupItemPosition: Int)

    fun notifyGroupItemInserted(groupPosition: Int, groupItemPosition: Int)

    fun notifyGroupItemMoved(fromGroupPosition: Int, fromGroupItemPosition: Int, toGroupPosition: Int, toGroupItemPosition: Int)

    fun notifyGroupItemRangeAppended(groupPosition: Int, groupItemCount: Int)

    fun notifyGroupItemRangeChanged(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int)

    fun notifyGroupItemRangeInserted(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int)

    fun notifyGroupItemRangeRemoved(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int)

    fun notifyGroupItemRemoved(groupPosition: Int, groupItemPosition: Int)

    fun notifyGroupRangeAppended(groupCount: Int)

    fun notifyGroupRangeChanged(groupPositionStart: Int, groupCount: Int)

    fun notifyGroupRangeInserted(groupPositionStart: Int, groupCount: Int)

    fun notifyGroupRangeRemoved(groupPositionStart: Int, itemCount: Int)

    /**
     * Unlike the other single-group notifications, this removal also takes the group's item count.
     */
    fun notifyGroupRemoved(groupPosition: Int, groupItemCount: Int)
}
