/*
 * Function object that hands each join-channel error straight to the view model's
 * dispatchJoinPrivateChannelErrorEvent, adding no logic of its own.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent

@Suppress("unused")
internal class JoinErrorDispatcher(
    private val viewModel: RealHomeViewModel
) : suspend (AgentEvent.JoinChannelError) -> Unit {

    override suspend fun invoke(error: AgentEvent.JoinChannelError) {
        viewModel.dispatchJoinPrivateChannelErrorEvent(error)
    }
}
