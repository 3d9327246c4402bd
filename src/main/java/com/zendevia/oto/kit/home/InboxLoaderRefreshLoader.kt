/*
 * Fetches a visitor page for a QueryPartialVisitors query by handing its cursor and pageSize to
 * RealHomeViewModel.requestPartialVisitorPage, the same call InboxLoaderNextLoader makes from an
 * existing page.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitorPage

internal class InboxLoaderRefreshLoader(
    private val viewModel: RealHomeViewModel,
) : suspend (RealHomeViewModel.QueryPartialVisitors) -> PartialVisitorPage {
    override suspend fun invoke(query: RealHomeViewModel.QueryPartialVisitors): PartialVisitorPage =
        viewModel.requestPartialVisitorPage(
            query.cursor,
            query.pageSize
        )
}
