/*
 * Implements GroupProvider over four lambdas that count groups, count items, and fetch a group or
 * an item. Secondary constructors build those lambdas over a list of pairs or an index-addressable
 * map. Every size and lookup is recomputed from the lambdas by walking the groups from the first
 * one, so results follow the backing collection as it changes, and each call costs time linear in
 * the group count.
 */
package com.zendevia.oto.common.adapter

import androidx.collection.ArrayMap

internal open class GroupProviderHelper(
    protected val countGroups: () -> Int,
    protected val countGroupItems: (Int) -> Int,
    protected val groupAt: (Int) -> Any,
    protected val groupItemAt: (Int, Int) -> Any
) : GroupProvider<Any> {

    final override val itemSize: Int
        get() = calculateItemSize(0, groupSize)

    final override val groupSize: Int
        get() = countGroups()

    final override fun groupItemSize(groupPosition: Int): Int = countGroupItems(groupPosition)

    final override fun calculateItemSize(groupPositionStart: Int, groupCount: Int): Int {
        var size = 0
        val end = groupPositionStart + groupCount
        for (i in groupPositionStart until end) {
            // Each group adds its items plus one header row; counts [2, 0, 3] give 3 + 1 + 4 = 8.
            size += countGroupItems(i) + 1
        }
        return size
    }

    // Returns [groupPosition, groupItemPosition]; groupItemPosition stays NO_POSITION for a group header.
    final override fun calculateGroupItemPosition(position: Int): IntArray {
        val groupItemPosition = intArrayOf(GroupProvider.NO_POSITION, GroupProvider.NO_POSITION)
        // Starts at -1 so that the first increment lands on row 0. After a group's items are
        // added, it holds that group's last row.
        var lastGroupPosition = GroupProvider.NO_POSITION
        val groups = countGroups()
        for (i in 0 until groups) {
            ++lastGroupPosition
            val groupHeaderPosition = lastGroupPosition
            if (position == groupHeaderPosition) {
                groupItemPosition[0] = i
                break
            }

            lastGroupPosition += countGroupItems(i)
            // Example with counts [2, 0, 3] and position 5: group 2's header is row 4 and its rows
            // end at 7, so the result is [2, 5 - 4 - 1 = 0].
            if (position <= lastGroupPosition) {
                groupItemPosition[0] = i
                groupItemPosition[1] = position - groupHeaderPosition - 1
                break
            }
        }

        // A position beyond the last row matches no group and fails here with
        // IllegalStateException.
        check(groupItemPosition[0] != GroupProvider.NO_POSITION) { "can't find position $position" }
        return groupItemPosition
    }

    final override fun getItem(position: Int): Any {
        val groupItemPosition = calculateGroupItemPosition(position)
        return if (isGroup(groupItemPosition)) {
            groupAt(groupItemPosition[0])
        } else {
            groupItemAt(groupItemPosition[0], groupItemPosition[1])
        }
    }

    /**
     * The lambdas capture the collection reference itself, so later changes to it appear in counts
     * and lookups.
     */
    constructor(items: List<Pair<Any, List<Any>>>) : this(
        countGroups = { items.size },
        countGroupItems = { items[it].second.size },
        groupAt = { items[it].first },
        groupItemAt = { groupPos, pos ->
            items[groupPos].second[pos]
        }
    )

    constructor(items: ArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { groupPos, pos ->
            items.valueAt(groupPos)[pos]
        }
    )

    constructor(items: android.util.ArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { groupPos, pos ->
            items.valueAt(groupPos)[pos]
        }
    )

    constructor(items: KArrayMap<out Any, out List<Any>>) : this(
        countGroups = { items.size },
        countGroupItems = { items.valueAt(it).size },
        groupAt = { items.keyAt(it) },
        groupItemAt = { groupPos, pos ->
            items.valueAt(groupPos)[pos]
        }
    )
}
