/*
 * Presents grouped data through one adapter: KGroupAdapter extends KAdapter but takes its item
 * count and item lookup from a GroupAdapterDelegate, and passes every group query and group
 * notification on to that same delegate. The public constructors turn four lambdas, a list of
 * group-to-items pairs, or one of three ArrayMap kinds into the delegate's lambdas. Each source is
 * read again on every call rather than copied. The private constructor links the delegate back to
 * the adapter in the init block.
 */
package com.zendevia.oto.common.adapter

import androidx.collection.ArrayMap

/**
 * KAdapter's countItems and itemAt lambdas call the same delegate as the itemSize and getItem
 * overrides, so the base class and this class report the same count and items.
 */
open class KGroupAdapter private constructor(
    private val delegate: GroupAdapterDelegate<KGroupAdapter>
) : KAdapter(
    countItems = { delegate.itemSize },
    itemAt = { delegate.getItem(it) }
), IGroupAdapter {

    init {
        // The lambda returns this adapter, which gives the delegate a way to reach it. Kotlin runs
        // the KAdapter constructor before this block, so the delegate is linked only after the
        // superclass is built.
        delegate.init { this }
    }

    // The other public constructors end up here, each turning its collection into these four
    // lambdas.
    constructor(
        countGroups: () -> Int,
        countGroupItems: (groupPosition: Int) -> Int,
        groupAt: (groupPosition: Int) -> Any,
        groupItemAt: (groupPosition: Int, groupItemPosition: Int) -> Any
    ) : this(
        delegate = GroupAdapterDelegate(
            countGroups = countGroups,
            countGroupItems = countGroupItems,
            groupAt = groupAt,
            groupItemAt = groupItemAt
        )
    )

    // Each pair's first value is the group and its second is that group's items. For example,
    // listOf("A" to listOf(1, 2), "B" to listOf(3)) gives countGroups 2, countGroupItems(0) 2,
    // groupAt(1) "B" and groupItemAt(1, 0) 3.
    constructor(items: List<Pair<Any, List<Any>>>) : this(
        countGroups = { items.size },
        countGroupItems = { items[it].second.size },
        groupAt = { items[it].first },
        groupItemAt = { gPos, giPos -> items[gPos].second[giPos] }
    )

    // Groups are the map's keys in index order, and each key's list holds its items, read through
    // keyAt and valueAt by index.
    constructor(items: ArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { gPos, giPos -> items.valueAt(gPos)[giPos] }
    )

    // The platform android.util.ArrayMap is a separate class from the androidx one, so it needs
    // its own overload with the same lambdas.
    constructor(items: android.util.ArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { gPos, giPos -> items.valueAt(gPos)[giPos] }
    )

    //region  KArrayMap
    constructor(items: KArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { gPos, giPos -> items.valueAt(gPos)[giPos] }
    )
    //endregion

    final override val itemSize: Int get() = delegate.itemSize

    // The final modifier keeps subclasses from changing the count and lookup that KAdapter also
    // reads through the delegate.
    final override fun getItem(position: Int): Any = delegate.getItem(position)

    // The IntArray result has the same type as the argument of the isGroup overload below.
    override fun calculateGroupItemPosition(position: Int): IntArray {
        return delegate.calculateGroupItemPosition(position)
    }

    override fun calculateItemSize(groupPositionStart: Int, groupCount: Int): Int {
        return delegate.calculateItemSize(groupPositionStart, groupCount)
    }

    override fun calculatePosition(groupPosition: Int, groupItemPosition: Int): Int {
        return delegate.calculatePosition(groupPosition, groupItemPosition)
    }

    override val groupSize: Int get() = delegate.groupSize

    override fun groupItemSize(groupPosition: Int): Int {
        return delegate.groupItemSize(groupPosition)
    }

    override fun isGroup(position: Int): Boolean {
        return delegate.isGroup(position)
    }

    override fun isGroup(groupItemPosition: IntArray): Boolean {
        return delegate.isGroup(groupItemPosition)
    }

    // Each notify method from here to the end of the class passes its arguments unchanged to the
    // delegate. Besides the delegate, this class keeps no state of its own.
    override fun notifyGroupAppended() {
        delegate.notifyGroupAppended()
    }

    override fun notifyGroupChanged(groupPosition: Int) {
        delegate.notifyGroupChanged(groupPosition)
    }

    override fun notifyGroupInserted(groupPosition: Int) {
        delegate.notifyGroupInserted(groupPosition)
    }

    override fun notifyGroupItemAppended(groupPosition: Int) {
        delegate.notifyGroupItemAppended(groupPosition)
    }

    override fun notifyGroupItemChanged(groupPosition: Int, groupItemPosition: Int) {
        delegate.notifyGroupItemChanged(groupPosition, groupItemPosition)
    }

    override fun notifyGroupItemInserted(groupPosition: Int, groupItemPosition: Int) {
        delegate.notifyGroupItemInserted(groupPosition, groupItemPosition)
    }

    override fun notifyGroupItemMoved(
        fromGroupPosition: Int,
        fromGroupItemPosition: Int,
        toGroupPosition: Int,
        toGroupItemPosition: Int
    ) {
        // Named arguments keep the four Int positions from being swapped by accident.
        delegate.notifyGroupItemMoved(
            fromGroupPosition = fromGroupPosition,
            fromGroupItemPosition = fromGroupItemPosition,
            toGroupPosition = toGroupPosition,
            toGroupItemPosition = toGroupItemPosition
        )
    }

    override fun notifyGroupItemRangeAppended(groupPosition: Int, groupItemCount: Int) {
        delegate.notifyGroupItemRangeAppended(groupPosition, groupItemCount)
    }

    override fun notifyGroupItemRangeChanged(
        groupPosition: Int,
        groupItemPositionStart: Int,
        groupItemCount: Int
    ) {
        delegate.notifyGroupItemRangeChanged(groupPosition, groupItemPositionStart, groupItemCount)
    }

    override fun notifyGroupItemRangeInserted(
        groupPosition: Int,
        groupItemPositionStart: Int,
        groupItemCount: Int
    ) {
        delegate.notifyGroupItemRangeInserted(groupPosition, groupItemPositionStart, groupItemCount)
    }

    override fun notifyGroupItemRangeRemoved(
        groupPosition: Int,
        groupItemPositionStart: Int,
        groupItemCount: Int
    ) {
        delegate.notifyGroupItemRangeRemoved(groupPosition, groupItemPositionStart, groupItemCount)
    }

    override fun notifyGroupItemRemoved(groupPosition: Int, groupItemPosition: Int) {
        delegate.notifyGroupItemRemoved(groupPosition, groupItemPosition)
    }

    override fun notifyGroupRangeAppended(groupCount: Int) {
        delegate.notifyGroupRangeAppended(groupCount)
    }

    override fun notifyGroupRangeChanged(groupPositionStart: Int, groupCount: Int) {
        delegate.notifyGroupRangeChanged(groupPositionStart, groupCount)
    }

    override fun notifyGroupRangeInserted(groupPositionStart: Int, groupCount: Int) {
        delegate.notifyGroupRangeInserted(groupPositionStart, groupCount)
    }

    override fun notifyGroupRangeRemoved(groupPositionStart: Int, itemCount: Int) {
        delegate.notifyGroupRangeRemoved(groupPositionStart, itemCount)
    }

    // The caller passes the group's item count together with its position.
    override fun notifyGroupRemoved(groupPosition: Int, groupItemCount: Int) {
        delegate.notifyGroupRemoved(groupPosition, groupItemCount)
    }
}
