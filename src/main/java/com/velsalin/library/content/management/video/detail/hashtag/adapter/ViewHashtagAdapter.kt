/*
 * Feeds a RecyclerView one text row per hashtag of the video in the view model's state flow. It
 * reads the flow's current value on each count and bind instead of keeping its own list.
 */
package com.velsalin.library.content.management.video.detail.hashtag.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.video.detail.hashtag.adapter.vh.ViewHashtagTextViewHolder
import com.velsalin.library.content.management.video.detail.hashtag.vm.ViewHashtagViewModel

class ViewHashtagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before the RecyclerView first asks for the item count, because both the count
     * and each bind read it.
     */
    lateinit var viewModel: ViewHashtagViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHashtagTextViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHashtagTextViewHolder -> {
                val video = viewModel.stateFlow.value
                holder.bind(video?.hashtags?.get(position))
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
        // A null state or a null hashtag list shows no rows.
        return viewModel.stateFlow.value?.hashtags?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.cm_view_hashtag_item_text
    }

}
