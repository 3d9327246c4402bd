/*
 * Binds Visitor rows to VisitorViewHolderV2 and diffs them with FullDiffCallback. Before each
 * submit it drops visitors held by another agent and reports to the view model whether anything
 * remains.
 */
package com.zendevia.oto.kit.visitor

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs

internal class FullFeedListAdapter(
    private val viewModel: FullFeedListViewModel,
    private val answerCallCallback: (String) -> Unit
)
    : ListAdapter<Visitor, VisitorViewHolderV2>(FullDiffCallback()) {

    /**
     * The current agent's id, resolved once when the adapter is built.
     */
    private val meUid = Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolderV2 {
        return VisitorViewHolderV2.create(parent,answerCallCallback)
    }


    override fun onBindViewHolder(holder: VisitorViewHolderV2, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    fun submitDataFromList(l: List<Visitor>) {
        // Hide visitors whose conversation is already taken by another agent
        val list = l.filterNot {
            val agentId = it.conversation?.agentId

            // A null or blank agentId keeps the visitor, as does one equal to meUid; for example,
            // "a2" with meUid "a1" drops it.
            return@filterNot agentId != null && agentId.isNotBlank() && meUid != agentId
        }

        // Reported from the filtered list, so a non-empty input that is all taken by others still
        // counts as empty.
        viewModel.toggleListEmptyState(list.isEmpty())

        submitList(list)

    }

}
