/*
 * Returns a state copy with visitorCount set to the held list's size; an empty list gives 0.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor

/** Updates state total visitor count. */
internal class VisitorCountUpdater(
    private val visitors: List<Visitor>
) : (IRealHome.State) -> IRealHome.State {

    override fun invoke(state: IRealHome.State): IRealHome.State = state.copy(
        visitorCount = this.visitors.size
    )
}
