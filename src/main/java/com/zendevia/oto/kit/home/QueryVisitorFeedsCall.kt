/*
 * Builds the Retrofit call for visitor feeds by passing the params' businessId, chatChannelId,
 * query and size, in that order, to the view model's apiService.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import retrofit2.Call

/** Query visitor feeds. */
internal class QueryVisitorFeedsCall(
    private val viewModel: RealHomeViewModel
) : (RealHomeViewModel.QueryVisitorFeedParams) -> Call<PagedVisitorFeeds> {

    override fun invoke(params: RealHomeViewModel.QueryVisitorFeedParams): Call<PagedVisitorFeeds> = viewModel.apiService
        .getVisitorFeeds(params.businessId, params.chatChannelId, params.query, params.size)

}
