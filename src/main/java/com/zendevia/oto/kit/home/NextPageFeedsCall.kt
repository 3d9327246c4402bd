/*
 * Builds the Retrofit call for the page after a fetched feeds page from its paging nextPath; a
 * blank or whitespace-only path yields null instead of a call.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import retrofit2.Call

/** Query next page feeds. **/
internal class NextPageFeedsCall(
    private val viewModel: RealHomeViewModel
) : (PagedVisitorFeeds) -> Call<PagedVisitorFeeds>? {

    override fun invoke(page: PagedVisitorFeeds): Call<PagedVisitorFeeds>? {
        val nextPath = page.paging.nextPath
        return if (nextPath.isBlank()) {
            null
        } else viewModel.apiService.getNextPageVisitorFeeds(nextPath)
    }
}
