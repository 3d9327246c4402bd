/*
 * Shows live vote results for one poll interaction, either as a dialog with extra header controls
 * or embedded in another screen. Each time the shared PinnableViewModel state changes, it finds
 * the poll matching interactionId and pushes the poll's prompt, vote total and options into the
 * views and the list adapter. The end button works through the same view model to toggle the
 * poll's highlight, then dismisses.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.camera.baseui.context
import com.velsalin.camera.baseui.livestream.views.SpaceItemDecoration
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentPollStatsBinding
import com.velsalin.camera.pinnable.adapter.PollStatsAdapter
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlinx.coroutines.flow.mapNotNull

class PollStatsDialogFragment : BaseInteractionDialogFragment<DialogFragmentPollStatsBinding>() {
    /**
     * activityViewModels ties this instance to the host activity, so highlight changes made here
     * reach any other screen using the same view model.
     */
    private val viewModel: PinnableViewModel by activityViewModels()
    private val pollStatsAdapter = PollStatsAdapter()

    override fun getCardView(): CardView = binding.contentCard

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        withBinding {
            // The header controls appear only when showAsDialog is true.
            interactionType.isVisible = showAsDialog
            // Keeps its space in the layout when hidden
            endInteraction.setVisible(showAsDialog, View.INVISIBLE)
            description.isVisible = showAsDialog
            statRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    SpaceItemDecoration.fromDIP(context, vertical = 10, horizontal = 10)
                )
                adapter = pollStatsAdapter
            }

            endInteraction.debounceClick{
                unhighlightPoll()
                dismissDialog()
            }
        }
    }

    private fun unhighlightPoll() {
        val poll = viewModel.stateFlow.value.findSupportedInteraction(interactionId, "poll")
            ?: return
        // This flips the state rather than clearing it, so the button un-highlights only a poll
        // that is currently highlighted.
        viewModel.toggleHighlightState(poll)
    }

    private fun setupViewModel() {
        // mapNotNull skips states where the poll is missing, so the screen keeps showing the last
        // poll it found instead of clearing.
        viewModel.stateFlow.mapNotNull {
            it.findSupportedInteraction(interactionId, "poll")
        }.launchCollect(viewLifecycleOwner) { poll ->
            setTitleAndVotes(poll)
            // submitList diffs against the previous options list, so only changed rows are
            // rebound.
            pollStatsAdapter.submitList(poll.options)
        }
    }

    private fun setTitleAndVotes(poll: Interaction) {
        withBinding {
            interactionTitle.text = poll.prompt

            // The plural string is used only when the total is above 1, so 0 gives "0 vote", 1
            // gives "1 vote" and 2 gives "2 votes".
            totalVotes.text = "${poll.totalVotes} ${
                context.getString(
                    if (poll.totalVotes > 1)
                        R.string.votes else R.string.vote
                )
            }"
        }
    }
}
