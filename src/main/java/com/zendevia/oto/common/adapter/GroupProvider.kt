/*
 * Describes a flat list in which each group is a header row followed by its items, and maps
 * between flat positions and (group, item) pairs. A pair whose item slot is NO_POSITION stands for
 * the header.
 */
package com.zendevia.oto.common.adapter

interface GroupProvider<T> : ItemProvider<T> {
    val groupSize: Int
    fun groupItemSize(groupPosition: Int): Int
    fun calculatePosition(groupPosition: Int, groupItemPosition: Int): Int = calculateItemSize(0, groupPosition) + 1 + groupItemPosition
    fun calculateItemSize(groupPositionStart: Int, groupCount: Int): Int
    fun calculateGroupItemPosition(position: Int): IntArray
    fun isGroup(position: Int) = isGroup(calculateGroupItemPosition(position))
    fun isGroup(groupItemPosition: IntArray): Boolean = groupItemPosition[1] == NO_POSITION

    companion object {
        const val NO_POSITION = -1
    }
}
