/*
 * Turns group-level change notices into the flat row notices of a RecyclerView.Adapter, where each
 * group is one header row followed by its item rows. Group and item counts come from the lambdas
 * held by GroupProviderHelper and are read when each notify method runs, so for inserts and
 * changes the backing data must already hold the new state. init must run before any notify call,
 * because every call goes through the adapter property.
 */
package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

internal class GroupAdapterDelegate<Adapter : IGroupAdapter>(
    countGroups: () -> Int,
    countGroupItems: (Int) -> Int,
    groupAt: (Int) -> Any,
    groupItemAt: (Int, Int) -> Any
) : GroupProviderHelper(countGroups, countGroupItems, groupAt, groupItemAt), IGroupAdapter {

    /**
     * Fetched from the provider and cast on every access; throws ClassCastException if the
     * provided object is not a RecyclerView.Adapter.
     */
    private val adapter: RecyclerView.Adapter<*>
        get() = provide.invoke() as RecyclerView.Adapter<*>
    private lateinit var provide: () -> Adapter

    internal fun init(provide: () -> Adapter) {
        this.provide = provide
    }

    override fun notifyGroupChanged(groupPosition: Int) {
        // The start is the row count of all earlier groups, which is the header's flat position;
        // the length covers the header plus its items. With item counts [2, 0, 3], group 2 gives
        // start 4 and length 4.
        adapter.notifyItemRangeChanged(calculateItemSize(groupPosition), calculateItemSize(groupPosition, 1))
    }

    override fun notifyGroupRangeChanged(groupPositionStart: Int, groupCount: Int) {
        adapter.notifyItemRangeChanged(calculateItemSize(groupPositionStart), calculateItemSize(groupPositionStart, groupCount))
    }

    override fun notifyGroupInserted(groupPosition: Int) {
        adapter.notifyItemRangeInserted(calculateItemSize(groupPosition), calculateItemSize(groupPosition, 1))
    }

    override fun notifyGroupRangeInserted(groupPositionStart: Int, groupCount: Int) {
        adapter.notifyItemRangeInserted(calculateItemSize(groupPositionStart), calculateItemSize(groupPositionStart, groupCount))
    }

    override fun notifyGroupAppended() {
        // groupSize is read after the new group is present, so groupSize - 1 is the index of the
        // appended group.
        notifyGroupInserted(groupSize - 1)
    }

    override fun notifyGroupRangeAppended(groupCount: Int) {
        notifyGroupRangeInserted(groupSize - groupCount, groupCount)
    }

    override fun notifyGroupRemoved(groupPosition: Int, groupItemCount: Int) {
        // A removed group can no longer be counted, so the caller passes its item count and one is
        // added for the header. The start stays correct because the earlier groups are unchanged.
        adapter.notifyItemRangeRemoved(calculateItemSize(groupPosition), groupItemCount + 1)
    }

    override fun notifyGroupRangeRemoved(groupPositionStart: Int, itemCount: Int) {
        // itemCount is passed through unchanged, so it must already include the header rows of
        // every removed group.
        adapter.notifyItemRangeRemoved(calculateItemSize(groupPositionStart), itemCount)
    }

    override fun notifyGroupItemChanged(groupPosition: Int, groupItemPosition: Int) {
        adapter.notifyItemChanged(calculatePosition(groupPosition, groupItemPosition))
    }

    override fun notifyGroupItemRangeChanged(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int) {
        // Items of one group occupy adjacent rows, so the item count can be used as the flat range
        // length.
        adapter.notifyItemRangeChanged(calculatePosition(groupPosition, groupItemPositionStart), groupItemCount)
    }

    override fun notifyGroupItemInserted(groupPosition: Int, groupItemPosition: Int) {
        adapter.notifyItemInserted(calculatePosition(groupPosition, groupItemPosition))
    }

    override fun notifyGroupItemRangeInserted(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int) {
        adapter.notifyItemRangeInserted(calculatePosition(groupPosition, groupItemPositionStart), groupItemCount)
    }

    override fun notifyGroupItemAppended(groupPosition: Int) {
        // The group's item count is read after the append, so count - 1 is the new last item.
        notifyGroupItemInserted(groupPosition, groupItemSize(groupPosition) - 1)
    }

    override fun notifyGroupItemRangeAppended(groupPosition: Int, groupItemCount: Int) {
        notifyGroupItemRangeInserted(groupPosition, groupItemSize(groupPosition) - groupItemCount, groupItemCount)
    }

    override fun notifyGroupItemRemoved(groupPosition: Int, groupItemPosition: Int) {
        adapter.notifyItemRemoved(calculatePosition(groupPosition, groupItemPosition))
    }

    override fun notifyGroupItemRangeRemoved(groupPosition: Int, groupItemPositionStart: Int, groupItemCount: Int) {
        adapter.notifyItemRangeRemoved(calculatePosition(groupPosition, groupItemPositionStart), groupItemCount)
    }

    override fun notifyGroupItemMoved(fromGroupPosition: Int, fromGroupItemPosition: Int, toGroupPosition: Int, toGroupItemPosition: Int) {
        // Both flat positions are computed from the counts at the time of the call.
        adapter.notifyItemMoved(
            calculatePosition(fromGroupPosition, fromGroupItemPosition),
            calculatePosition(toGroupPosition, toGroupItemPosition)
        )
    }

    /**
     * Gives the flat position of group groupCount's header, which equals the number of rows in all
     * groups before it.
     */
    private fun calculateItemSize(groupCount: Int): Int = calculateItemSize(0, groupCount)
}
