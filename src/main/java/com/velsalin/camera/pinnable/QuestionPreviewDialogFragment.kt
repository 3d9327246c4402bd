/*
 * Shows a question interaction from the activity-scoped PinnableViewModel in a dialog, with its
 * prompt as the title, and lets the user toggle that interaction's highlight state. The title
 * follows the view model's state flow for as long as the view lives. The debounced button reads
 * the current state snapshot, toggles the highlight and then dismisses the dialog.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.livestream.databinding.DialogFragmentQuestionPreviewBinding
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

internal class QuestionPreviewDialogFragment : BaseInteractionDialogFragment<DialogFragmentQuestionPreviewBinding>() {

    override fun getCardView(): CardView = binding.contentCard
    private val viewModel: PinnableViewModel by activityViewModels()
    /**
     * Finds the "question" interaction for interactionId in the latest state; if there is none,
     * nothing is toggled.
     */
    private fun highlightQuestion() {
        val interaction =
            viewModel.stateFlow.value.findSupportedInteraction(interactionId, "question") ?: return
        viewModel.toggleHighlightState(interaction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        binding.launch.debounceClick {
            highlightQuestion()
            dismissDialog()
        }
    }

    private fun setupViewModel() {
        // mapNotNull skips states that lack this interaction, and distinctUntilChanged avoids
        // resetting the title when an equal interaction is emitted again.
        viewModel.stateFlow.mapNotNull {
            it.findSupportedInteraction(interactionId, "question")
        }.distinctUntilChanged().launchCollect(viewLifecycleOwner) { interaction ->
            withBinding {
                interactionTitle.setText(interaction.prompt)
            }
        }
    }
}
