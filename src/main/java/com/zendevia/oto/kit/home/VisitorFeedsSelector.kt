/*
 * Extracts the visitorFeeds list from a paged response, dropping its paging data, as a reusable
 * function object.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import com.zendevia.oto.agent.internal.entity.VisitorFeed

/** Selects visitor feeds. */
internal object VisitorFeedsSelector : (PagedVisitorFeeds) -> List<VisitorFeed> {

    override fun invoke(page: PagedVisitorFeeds): List<VisitorFeed> = page.visitorFeeds
}
