/*
 * Shows the view model's supported interactions in a vertical list split into two groups: active
 * ones under key 0 and ended ones under key 1. Taps are routed to the parent fragment. The group
 * map is shared with the adapter, so updateInteractions changes it in place and then refreshes the
 * adapter. Click handling reads the same map.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.camera.baseui.collectState
import com.velsalin.camera.baseui.fragment.BindingFragment
import com.velsalin.camera.baseui.livestream.views.SpaceItemDecoration
import com.velsalin.camera.baseui.livestream.views.addOnItemClick
import com.velsalin.camera.livestream.databinding.FragmentInteractionListBinding
import com.velsalin.camera.pinnable.adapter.InteractionAdapter
import com.velsalin.library.camera.framework.livestream.Interaction

class InteractionListFragment: BindingFragment<FragmentInteractionListBinding>() {

    private val viewModel by activityViewModels<PinnableViewModel>()
    /**
     * Shared by reference with the adapter, so replacing this map instead of mutating it would
     * leave the adapter showing stale data.
     */
    private val data = mutableMapOf<Int, List<Interaction>>()
    private val interactionAdapter = InteractionAdapter(data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpaceItemDecoration.fromDIP(context, 0, 4, 0, 4))
            adapter = interactionAdapter
            addOnItemClick { position ->
                val index = interactionAdapter.calculateGroupItemPosition(position)
                // index[0] is used as the group key and index[1] as the offset within that group.
                val interaction = data[index[0]]!![index[1]]
                showInteraction(interaction)
            }
        }
    }

    private fun showInteraction(interaction: Interaction) {
        // Does nothing unless the parent fragment implements InteractionHost.
        val interactionHost = parentFragment as? InteractionHost ?: return
        if (interaction.isPoll()) {
            // Ended or highlighted polls open their stats, and other polls open the preview.
            // Interactions that are neither poll nor question are ignored.
            if (interaction.ended || interaction.isHighlight) {
                interactionHost.showPollStats(interaction)
            } else {
                interactionHost.showPollPreview(interaction)
            }
        } else if (interaction.isQuestion()) {
            if (interaction.isHighlight) {
                interactionHost.showQuestionEnd(interaction)
            } else {
                interactionHost.showQuestionPreview(interaction)
            }
        }
    }

    private fun setupViewModel() {
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IPinnable.State::supportedInteractions) { updateInteractions(it) }
        }
    }

    internal fun updateInteractions(interactions: List<Interaction>) {
        data.clear()
        // An empty list leaves the map empty, and if every interaction has ended, key 0 is absent.
        data.putAll(interactions.groupBy { if (it.ended) 1 else 0 })
        interactionAdapter.notifyDataSetChanged()
    }
}
