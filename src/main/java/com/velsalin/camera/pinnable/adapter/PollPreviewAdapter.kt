/*
 * Shows only the text of each poll option. Options are identified and compared by text alone, so
 * two options with equal text count as the same item, and a new list that differs only in other
 * fields causes no rebind.
 */
package com.velsalin.camera.pinnable.adapter

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velsalin.camera.livestream.databinding.ItemPollPreviewBinding
import com.velsalin.library.camera.framework.livestream.Interaction.Option

internal class PollPreviewAdapter :
    ListAdapter<Option, PollPreviewAdapter.Holder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPollPreviewBinding.inflate(inflater, parent, false)
        return Holder(
            binding
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = getItem(position)
        holder.binding.optionText.text = option.text
    }

    class Holder(
        val binding: ItemPollPreviewBinding
    ) : ViewHolder(binding.root)

    class DiffCallback : DiffUtil.ItemCallback<Option>() {

        /**
         * Text is the only identity, so reordering options moves rows rather than recreating them.
         */
        override fun areItemsTheSame(oldItem: Option, newItem: Option): Boolean {
            return oldItem.text == newItem.text
        }

        /**
         * Only text is displayed, so contents equal identity here.
         */
        override fun areContentsTheSame(oldItem: Option, newItem: Option): Boolean {
            return oldItem.text == newItem.text
        }
    }
}
