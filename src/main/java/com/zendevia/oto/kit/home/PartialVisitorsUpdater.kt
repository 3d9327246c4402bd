/*
 * Turns a visitor list into a state transform. Invoking it copies the given State with
 * partialVisitors replaced by the filtered list wrapped by box, and the other fields are carried
 * over by copy.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.common.util.box

internal class PartialVisitorsUpdater(
    val partialVisitors: List<PartialVisitor>,
) : (IRealHome.State) -> IRealHome.State {

    override fun invoke(state: IRealHome.State): IRealHome.State {
        val kept = mutableListOf<PartialVisitor>()
        partialVisitors.forEach {
            // Keeps unblocked visitors with priority 8 or lower, in order; priorities 3, 9, 8 keep
            // 3 and 8.
            if (it.priority <= 8 && !it.isBlocked) {
                kept.add(it)
            }
        }
        return state.copy(
            partialVisitors = box(kept),
        )
    }
}
