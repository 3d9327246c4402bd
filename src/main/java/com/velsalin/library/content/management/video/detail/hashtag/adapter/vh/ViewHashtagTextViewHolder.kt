/*
 * Holds one hashtag row: create inflates the item layout and wraps its binding, and bind writes a
 * tag string into it.
 */
package com.velsalin.library.content.management.video.detail.hashtag.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.databinding.CmViewHashtagItemTextBinding

class ViewHashtagTextViewHolder(private val binding: CmViewHashtagItemTextBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(value: String?) {
        // A null value leaves the label empty, so a recycled row shows no stale tag.
        binding.tvTag.text = value
    }

    companion object {
        fun create(parent: ViewGroup): ViewHashtagTextViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches each holder's view itself.
            val binding = CmViewHashtagItemTextBinding.inflate(inflater, parent, false)
            return ViewHashtagTextViewHolder(binding)
        }
    }
}
