/*
 * Keeps a lock-guarded list of visitors that callers change through chainable replace, remove,
 * update, join and clean calls, then publish with emit. The edits change only the private list,
 * and visitorsFlow changes only when emit sorts that list and emits a boxed copy on the given
 * scope. Each visitor stored by replace, update or join gets this updater's owner added to its
 * owners.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.VisitorUpdater
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.box
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class VisitorUpdaterImpl (
    internal val owner: VisitorFeed,
    private val scope: CoroutineScope,
): VisitorUpdater {

    private val lock = Any()
    private val _visitors = mutableListOf<Visitor>()

    private val _visitorsFlow = MutableStateFlow(emptyList<Visitor>().box())

    override val visitorsFlow: StateFlow<Box<List<Visitor>>> = _visitorsFlow.asStateFlow()

    override fun replace(visitors: List<Visitor>): VisitorUpdater {
        synchronized(lock) {
            visitors.forEach { it.owners.add(owner) }
            _visitors.clear()
            _visitors.addAll(visitors)
        }
        return this
    }

    override fun remove(visitorIds: List<String>): VisitorUpdater {
        synchronized(lock) {
            _visitors.compatRemoveIf { it.visitorId in visitorIds }
        }
        return this
    }

    override fun update(visitors: List<Visitor>): VisitorUpdater {
        synchronized(lock) {
            // Only visitors already in the list are swapped, and incoming ones with no match are
            // dropped. For example, [a, b] updated with [b', c] gives [a, b'].
            _visitors.compatReplaceAll { old ->
                visitors.firstOrNull { it.visitorId == old.visitorId }
                    ?.apply { owners.add(owner) }
                    ?: old
            }
        }
        return this
    }

    override fun join(visitors: List<Visitor>): VisitorUpdater {
        synchronized(lock) {
            visitors.forEach { visitor ->
                val index = _visitors.indexOfFirst { it.visitorId == visitor.visitorId }
                visitor.owners.add(owner)
                // The match is by visitorId, so an existing entry is replaced in place and a new
                // one is appended. For example, [a, b] joined with [b', c] gives [a, b', c].
                if (index != -1) {
                    _visitors[index] = visitor
                } else {
                    _visitors += visitor
                }
            }
        }
        return this
    }

    override fun clean(): VisitorUpdater {
        synchronized(lock) {
            _visitors.clear()
        }
        return this
    }

    override fun emit() {
        // The copy is taken when the coroutine runs, not when emit is called, so edits made in
        // between are included.
        scope.launch {
            // Sorting and copying under the lock gives a copy that later edits cannot change.
            val slice = synchronized(lock) {
                _visitors.sort()
                _visitors.toList()
            }
            _visitorsFlow.emit(slice.box())
        }
    }

    private companion object {
        // Wrappers over the java.util.List default methods
        fun <E> MutableList<E>.compatRemoveIf(predicate: (E) -> Boolean): Boolean {
            return removeIf { predicate(it) }
        }

        fun <E> MutableList<E>.compatReplaceAll(apply: (E) -> E) {
            replaceAll { apply(it) }
        }
    }

}
