package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.VisitorManager
import com.zendevia.oto.agent.VisitorUpdater
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.box
import com.zendevia.oto.common.util.unbox
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

class VisitorManagerImpl : VisitorManager {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The same map is mutated in place and re-assigned in emitGroupedVisitors. A StateFlow skips a
     * value equal to the current one, so the map is passed through box() before each assignment.
     */
    private val _groupedVisitorUpdatersFlow: MutableStateFlow<Box<ConcurrentMap<VisitorFeed, VisitorUpdater>>> =
        MutableStateFlow(ConcurrentHashMap<VisitorFeed, VisitorUpdater>().box())

    private val groupedVisitorUpdaters: ConcurrentMap<VisitorFeed, VisitorUpdater>
        get() = _groupedVisitorUpdatersFlow.value.unbox

    // The key is the feed, and the value is the updater holding a hot flow of its visitors.
    override val visitorUpdatersFlow: Flow<Map<VisitorFeed, VisitorUpdater>> =
        _groupedVisitorUpdatersFlow.unbox().shareIn(scope, SharingStarted.Eagerly)

    override val visitorFeedsFlow: StateFlow<List<VisitorFeed>> =
        _groupedVisitorUpdatersFlow.map { it.unbox.keys.toMutableList().apply { sort() } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    // This represents a de-duplicated union of all visitors within all the feeds.
    override val allVisitorsFlow: StateFlow<Box<List<Visitor>>> =
        _groupedVisitorUpdatersFlow.unbox()
            .map { if (it.isEmpty()) flowOf(emptyList<Visitor>().box()) else zipVisitors(it).map { visitors -> visitors.box() } }
            .flatMapLatest { it }
            .flowOn(Dispatchers.Default)
            .stateIn(scope, SharingStarted.Eagerly, emptyList<Visitor>().box())

    override fun updateVisitorFeeds(feeds: List<VisitorFeed>) {
        val groupedVisitorUpdaters = this.groupedVisitorUpdaters

        // Expired feeds are removed before new ones are added. Both calls always run, and any
        // change from either leads to a single emission.
        val isExpired = groupedVisitorUpdaters.removeExpiredEntry(feeds)
        val isAdded = groupedVisitorUpdaters.putIfNotExists(feeds)

        if (isExpired || isAdded) {
            groupedVisitorUpdaters.emitGroupedVisitors()
        }
    }

    override fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>> =
        getVisitorUpdater(feed).visitorsFlow

    override fun getVisitorUpdater(feed: VisitorFeed): VisitorUpdater {
        groupedVisitorUpdaters.apply { if (putIfNotExists(listOf(feed))) emitGroupedVisitors() }
        // This throws if another thread removes the entry between the put and this read.
        return requireNotNull(groupedVisitorUpdaters[feed])
    }

    override fun removeAllVisitors() {
        // Updaters are cleaned but kept, so the grouped map is not re-emitted.
        groupedVisitorUpdaters.takeIf { it.isNotEmpty() }?.apply {
            forEach { (_, updater) -> updater.clean().emit() }
        }
    }

    override fun close() {
        groupedVisitorUpdaters.takeIf { it.isNotEmpty() }?.apply {
            val iterator = this@apply.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val visitorUpdater = entry.value
                visitorUpdater.clean().emit()
                // Each updater emits its cleaned state before it leaves the map. The grouped map
                // is emitted once after the loop.
                iterator.remove()
            }
            emitGroupedVisitors()
        }
    }

    private fun ConcurrentMap<VisitorFeed, VisitorUpdater>.emitGroupedVisitors() {
        _groupedVisitorUpdatersFlow.value = this.box()
    }

    /**
     * Removes the [VisitorFeed] and respective [VisitorUpdater] from this Map if it is not present in the [newFeeds]
     * @return true if entries removed, false otherwise
     */
    private fun MutableMap<VisitorFeed, VisitorUpdater>.removeExpiredEntry(newFeeds: List<VisitorFeed>): Boolean {
        var isRemoved = false
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!newFeeds.contains(entry.key)) {
                isRemoved = true
                // remove entry from the iterator and clean the value, emit cleaned feed.
                iterator.remove()
                // The removed updater still emits its cleaned state, so collectors of its flow see
                // it empty.
                entry.value.clean().emit()
            }
        }
        return isRemoved
    }

    /**
     * Adds new [VisitorFeed] and respective [VisitorUpdater] if it is not present
     * @return true if new feed is added, false otherwise
     */
    private fun MutableMap<VisitorFeed, VisitorUpdater>.putIfNotExists(newFeeds: List<VisitorFeed>): Boolean {
        var isAdded = false
        newFeeds.forEach { agent ->
            if (!containsKey(agent)) {
                put(agent, VisitorUpdaterImpl(agent, scope))
                isAdded = true
            }
        }
        return isAdded
    }

    internal fun zipVisitors(groupedVisitorUpdaters: Map<VisitorFeed, VisitorUpdater>): Flow<List<Visitor>> =
        combine(*groupedVisitorUpdaters.values.map { it.visitorsFlow }.toTypedArray()) { visitors ->
            visitors.map { it.unbox }.flattenAndCombineOwners().apply { sort() }
        }

    /**
     * Removes duplicated visitors, and will add owners from removed duplicated visitors to the owners of first unique
     * visitor found.
     */
    internal fun List<List<Visitor>>.flattenAndCombineOwners(): MutableList<Visitor> {
        val noDupes = mutableListOf<Visitor>()
        // The first occurrence of a visitorId is kept as a copy, so the feeds' own visitors keep
        // their owners. Example: feed A holds v1 with owners {a}, feed B holds v1 with owners {b};
        // the result has one v1, a copy of A's, with owners {a, b}.
        forEach { visitorList ->
            visitorList.forEach { visitor ->
                val found = noDupes.find { it.visitorId == visitor.visitorId }
                if (null == found) {
                    // no duplicates found, add to list
                    noDupes.add(visitor.copy().apply { owners.addAll(visitor.owners) })
                } else {
                    // duplicate found, add owners to the owners of the visitor already in list.
                    found.owners.addAll(visitor.owners)
                }
            }
        }
        return noDupes
    }
}
