/*
 * Returns a copy of the home state whose requestingVisitors is set to the held Box itself, without
 * unwrapping it.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.util.Box

/** Updates state visitors but wrapped with Box. */
internal class VisitorsBoxUpdater(
    private val box: Box<List<Visitor>>
) : (IRealHome.State) -> IRealHome.State {

    override fun invoke(state: IRealHome.State): IRealHome.State = state.copy(
        requestingVisitors = this.box
    )
}
