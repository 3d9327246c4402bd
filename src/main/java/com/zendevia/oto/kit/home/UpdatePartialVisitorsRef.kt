/*
 * Suspending function object passing each list of partial visitors unchanged to the view model's
 * updatePartialVisitors, not its update-or-add variant.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor

@Suppress("unused")
internal class UpdatePartialVisitorsRef(
    private val viewModel: RealHomeViewModel
) : suspend (List<PartialVisitor>) -> Unit {

    override suspend fun invoke(list: List<PartialVisitor>) {
        viewModel.updatePartialVisitors(list)
    }

}
