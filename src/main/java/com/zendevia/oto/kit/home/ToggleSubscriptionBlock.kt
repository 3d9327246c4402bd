package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.network.safeAsync

import kotlinx.coroutines.CoroutineScope

import retrofit2.Call

/**
 * Executes the network call created by [createCall].
 *
 * If the call was successful a new [IRealHome.Action.QueryVisitorFeeds] action
 * is dispatched to query the visitor feeds again,
 * otherwise an [IRealHome.Event.ShowToast] event is dispatched.
 *
 * @param createCall function that creates the network call.
 * @param viewModel view model on which the action or event is dispatched.
 * @param channelId identifier of the channel the call is made for.
 * @param feed feed whose subscription is toggled.
 * @param errorMessage message to be shown if the call fails.
 */
internal class ToggleSubscriptionBlock(
    private val createCall: (businessId: String, channelId: String, actionId: String) -> Call<*>,
    private val viewModel: RealHomeViewModel,
    private val channelId: String,
    private val feed: VisitorFeed,
    private val errorMessage: () -> String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Argument order must match createCall: business id, channel id, then the feed id as
        // action id.
        val call = createCall(
            viewModel.businessId,
            channelId,
            feed.id
        )
        val response = call.safeAsync()

        // Success re-queries the feeds; failure dispatches only a toast event, without
        // re-querying.
        if (response.isSuccess) {
            viewModel.dispatch(
                IRealHome.Action.QueryVisitorFeeds("")
            )
        } else {
            // errorMessage is called only here, so its text is built only when a failure occurs.
            viewModel.container.dispatchEvent(IRealHome.Event.ShowToast(errorMessage()))
        }
    }
}
