/*
 * Lists visitors, hiding any whose conversation is assigned to another agent. submitDataFromList
 * filters the list, reports emptiness to the view model, and hands the rest to ListAdapter, which
 * diffs it with VisitorDiffCallback. Each holder receives the answer-call callback.
 */
package com.zendevia.oto.kit.visitor

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit

internal class VisitorListAdapter(
    private val viewModel: VisitorListViewModel,
    private val answerCallCallback: (waitingId: String) -> Unit
) : ListAdapter<Visitor, VisitorViewHolderV2>(VisitorDiffCallback()) {

    /**
     * Resolved once when the adapter is built, so filtering compares against the agent id at that
     * moment.
     */
    private val meUid = Humming.visit<AgentProvider>().provide().id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolderV2 {
        return VisitorViewHolderV2.create(
            parent,
            answerCallCallback
        )
    }

    override fun onBindViewHolder(holder: VisitorViewHolderV2, position: Int) {
        val visitor = getItem(position)
        holder.bind(visitor)
    }

    fun submitDataFromList(l: List<Visitor>) {
        // A visitor is kept when it has no conversation, the agentId is null or blank, or the
        // agentId equals meUid. Example: agentId "a2" with meUid "a1" is dropped.
        val data = l.filter { visitor ->
            // Filter, if visitor is not mine conversation
            if (visitor.conversation != null
                && !visitor.conversation?.agentId.isNullOrBlank()
                && visitor.conversation?.agentId != meUid
            ) {
                return@filter false
            }
            true
        }
        // The empty state is reported from the filtered list before submitList diffs it.
        viewModel.toggleListEmptyState(data.isEmpty())
        submitList(data)
    }

}
