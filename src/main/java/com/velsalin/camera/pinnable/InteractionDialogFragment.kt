/*
 * Hosts the live stream interactions bottom sheet, with a child fragment container that starts on
 * the interaction list and swaps in poll and question screens. Child screens call back through the
 * InteractionHost methods, which set the header title and push the chosen screen onto the child
 * back stack. A back stack listener keeps the back button, title icon and default title matched to
 * whether a detail screen is showing. The shared activity view models refresh pinnable content on
 * resume and dismiss the sheet once the stream status reaches COMPLETED.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import com.velsalin.camera.baseui.fragment.BindingBottomSheetDialogFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.replaceFragment
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.DialogFragmentInteractionBinding
import com.velsalin.library.camera.framework.livestream.Interaction
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlinx.coroutines.flow.filter

class InteractionDialogFragment :
    BindingBottomSheetDialogFragment<DialogFragmentInteractionBinding>(),
    InteractionHost {
    companion object {
        /**
         * Each call creates a new instance and shows it under a fixed tag.
         */
        fun show(manager: FragmentManager) {
            InteractionDialogFragment().show(manager, "InteractionDialogFragment")
        }
    }

    private val shareViewModel: LiveStreamShareViewModel by activityViewModels()
    private val pinnableViewModel: PinnableViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the bottom sheet theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so content is refreshed again whenever the sheet comes back to the
        // foreground.
        pinnableViewModel.refreshPinnableContent(false)
    }

    private fun setupView() {
        // With count 0 the list is showing, so back is hidden and the default title restored;
        // detail screens set their own title, and popping would otherwise leave it stale.
        childFragmentManager.addOnBackStackChangedListener {
            withBinding {
                val backStackCount = childFragmentManager.backStackEntryCount
                back.isVisible = backStackCount > 0
                titleIcon.isVisible = backStackCount == 0
                if (backStackCount == 0) interactionTitle.setText(R.string.live_stream_interactions)
            }
        }

        binding.back.setOnClickListener { childFragmentManager.popBackStack() }

        // The list is replaced without a back stack entry, so it is the root that the count of 0
        // refers to.
        showInteractionList()
    }

    private fun setupViewModel() {
        // Dismiss dialog when live stream completes
        shareViewModel.liveStreamStatus.asFlow()
            .filter { it == LiveStreamStatus.COMPLETED }
            .launchCollect(viewLifecycleOwner) {
                dismiss()
            }
    }

    private fun showInteractionList() {
        replaceFragment(
            childFragmentManager,
            R.id.container,
            InteractionListFragment::class.java
        )
    }

    /**
     * Each host callback pairs a header title with one screen type; polls and questions share a
     * title across their two screens.
     */
    override fun showPollPreview(interaction: Interaction) {
        showBaseInteractionFragment<PollPreviewDialogFragment>(R.string.poll, interaction)
    }

    override fun showPollStats(interaction: Interaction) {
        showBaseInteractionFragment<PollStatsDialogFragment>(R.string.poll, interaction)
    }

    override fun showQuestionPreview(interaction: Interaction) {
        showBaseInteractionFragment<QuestionPreviewDialogFragment>(R.string.question, interaction)
    }

    override fun showQuestionEnd(interaction: Interaction) {
        showBaseInteractionFragment<QuestionEndDialogFragment>(R.string.question, interaction)
    }

    /**
     * Reified so F::class.java can be resolved at the call site.
     */
    private inline fun <reified F : BaseInteractionDialogFragment<*>> showBaseInteractionFragment(
        integrationTitleResId: Int,
        interaction: Interaction
    ) {
        withBinding {
            interactionTitle.setText(integrationTitleResId)
            // The transaction block adds a back stack entry, raising the count above 0 so the
            // listener shows back.
            replaceFragment(
                childFragmentManager,
                R.id.container,
                F::class.java,
                false,
                false,
                { addToBackStack(null) }
            ) {
                // Hands the interaction id to the new screen as its argument.
                BaseInteractionDialogFragment.ensureArgument(this, interaction.id, false)
            }
        }
    }
}
