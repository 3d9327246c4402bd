/*
 * Suspending function object that forwards a list of partial visitors, unchanged, to the view
 * model's updateOrAddPartialVisitors method.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor

@Suppress("unused")
internal class UpdateOrAddPartialVisitorsAccessRef(
    private val viewModel: RealHomeViewModel
) : suspend (List<PartialVisitor>) -> Unit {

    override suspend fun invoke(list: List<PartialVisitor>) {
        viewModel.updateOrAddPartialVisitors(list)
    }

}
