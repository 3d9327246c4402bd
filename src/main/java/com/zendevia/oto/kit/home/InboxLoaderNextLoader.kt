/*
 * Turns a visitor page into a request for another page, passing that page's cursor and pageSize
 * unchanged to RealHomeViewModel.requestPartialVisitorPage.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitorPage

internal class InboxLoaderNextLoader(
    private val viewModel: RealHomeViewModel,
) : suspend (PartialVisitorPage) -> PartialVisitorPage {
    override suspend fun invoke(page: PartialVisitorPage): PartialVisitorPage =
        viewModel.requestPartialVisitorPage(
            page.cursor,
            page.pageSize
        )
}
