/*
 * Wraps an inflated row layout in a RecyclerView holder that binds no per-item data, so each row
 * shows only what the layout itself contains.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.databinding.CmItemDeletedBinding

class DeletedViewHolder(
    private val binding: CmItemDeletedBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): DeletedViewHolder {
            val binding = CmItemDeletedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DeletedViewHolder(binding)
        }
    }
}
