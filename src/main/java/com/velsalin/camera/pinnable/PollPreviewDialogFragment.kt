/*
 * Shows a preview of one poll interaction in a dialog and lets the user highlight it. The shared
 * view model's state stream fills the title and choice list while the poll with this interactionId
 * is found and not ended. Tapping launch reads the current state again, toggles the poll's
 * highlight and closes the dialog.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.velsalin.camera.baseui.livestream.views.SpaceItemDecoration
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.livestream.databinding.DialogFragmentPollPreviewBinding
import com.velsalin.camera.pinnable.adapter.PollPreviewAdapter
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.util.extensions.launchCollect

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull

class PollPreviewDialogFragment: BaseInteractionDialogFragment<DialogFragmentPollPreviewBinding>() {

    /**
     * Scoped to the activity, so a highlight toggle made here is visible to other screens sharing
     * this view model.
     */
    private val viewModel by activityViewModels<PinnableViewModel>()
    private val pollPreviewAdapter = PollPreviewAdapter()

    override fun getCardView(): CardView = binding.contentCard

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        binding.choiceRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration.fromDIP(context, top = 10, bottom = 10))
            adapter = pollPreviewAdapter
        }
        binding.launch.debounceClick {
            highlightPoll()
        }
    }

    private fun highlightPoll() {
        // Reads the latest state rather than what is on screen, so the tap does nothing if the
        // poll has since gone or ended.
        val pollInteraction = viewModel.stateFlow.value
            .findSupportedInteraction(
                interactionId = interactionId,
                interactionType = "poll"
            ) ?: return
        if (pollInteraction.ended) return

        viewModel.toggleHighlightState(pollInteraction)
        dismissDialog()
    }

    private fun setupViewModel() {
        // States without this poll are dropped, and ended polls are filtered out, so the last open
        // version stays on screen. An equal repeat is not bound again.
        viewModel.stateFlow
            .mapNotNull { state ->
                state.findSupportedInteraction(
                    interactionId = interactionId,
                    interactionType = "poll"
                )
            }
            .filter { !it.ended }
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { interaction ->
                setInteractionTitle(interaction)

                // The poll's options become the choice list rows.
                pollPreviewAdapter.submitList(interaction.options)
            }
    }

    private fun setInteractionTitle(pollInteraction: Interaction) {
        withBinding {
            interactionTitle.text = pollInteraction.prompt
        }
    }
}
