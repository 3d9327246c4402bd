/*
 * Shows each poll option's text, its vote count with a singular or plural label, its percentage,
 * and a histogram bar set to that percentage. The diff callback identifies options by text but
 * also compares votes and percent. As a result, an updated tally rebinds the existing row in place
 * instead of treating it as a new option.
 */
package com.velsalin.camera.pinnable.adapter

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velsalin.camera.baseui.getContext
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.ItemPollStatsBinding
import com.velsalin.library.camera.framework.livestream.Interaction.Option

internal class PollStatsAdapter :
    ListAdapter<Option, PollStatsAdapter.Holder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPollStatsBinding.inflate(inflater, parent, false)
        return Holder(
            binding
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = getItem(position)
        holder.bind(option)
    }

    class Holder(
        val binding: ItemPollStatsBinding
    ) : ViewHolder(binding.root) {

        fun bind(item: Option) {
            binding.apply {
                optionText.text = item.text
                // Only counts above 1 pick the plural string. For example, 3 votes at 60 percent
                // reads "3 ", then the votes string, then " / 60%".
                optionStat.text = "${item.votes} ${
                    getContext().getString(
                        if (item.votes > 1) R.string.votes else R.string.vote
                    )
                } / ${item.percent}%"
                // The bar receives the same percent value that the text shows.
                histogram.setProgress(item.percent)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Option>() {

        override fun areItemsTheSame(oldItem: Option, newItem: Option): Boolean {
            return oldItem.text == newItem.text
        }

        override fun areContentsTheSame(oldItem: Option, newItem: Option): Boolean {
            // Votes and percent are compared because they are displayed; comparing text alone
            // would leave a row with stale statistics after a new tally arrives.
            return oldItem.text == newItem.text &&
                    oldItem.votes == newItem.votes &&
                    oldItem.percent == newItem.percent
        }
    }
}
