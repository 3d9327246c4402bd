/*
 * Shows one question interaction in a card, keeping its title in sync with the activity's shared
 * view model state and letting the user end it. The title follows the question whose id matches
 * interactionId, and the end button toggles that question's highlight before dismissing.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.livestream.databinding.DialogFragmentQuestionEndBinding
import com.velsalin.library.camera.util.extensions.launchCollect

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class QuestionEndDialogFragment
    : BaseInteractionDialogFragment<DialogFragmentQuestionEndBinding>() {

    // Scoped to the activity, so other fragments in the same activity share this state.
    private val viewModel: PinnableViewModel by activityViewModels()

    override fun getCardView(): CardView = binding.contentCard

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() = binding.run {
        interactionType.isVisible = showAsDialog

        endInteraction.debounceClick {
            unhighlightQuestion()
            dismissDialog()
        }
    }

    private fun unhighlightQuestion() {
        val state = viewModel.stateFlow.value

        // With no matching question, nothing is toggled, but the click handler still dismisses.
        val supportedInteraction = state
            .findSupportedInteraction(interactionId, "question")
            ?: return
        viewModel.toggleHighlightState(supportedInteraction)
    }

    private fun setupViewModel() {
        // States without a match are dropped, so the last title stays shown, and
        // distinctUntilChanged skips redrawing an unchanged question.
        viewModel.stateFlow
            .map { it.supportedInteractions }
            .mapNotNull { interactions ->
                interactions.firstOrNull { it.isQuestion() && it.id == interactionId }
            }.distinctUntilChanged().launchCollect(viewLifecycleOwner) { interaction ->
                withBinding { interactionTitle.setText(interaction.prompt) }
            }
    }
}
