/*
 * Shows languages in a RecyclerView, reading rows straight from the view model's current state
 * list at bind time. viewModel must be assigned before the adapter is used, or counting and
 * binding throw.
 */
package com.velsalin.library.camera.language.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsalin.library.camera.R
import com.velsalin.library.camera.language.adapter.vh.LanguageItemViewHolder
import com.velsalin.library.camera.language.vm.LanguageViewModel

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var viewModel: LanguageViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LanguageItemViewHolder) {
            // Reads the current state on each bind, and any other holder type is ignored.
            holder.bind(viewModel.stateFlow.value.list?.get(position))
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return viewModel.stateFlow.value.list?.size ?: 0
    }

    /**
     * The layout id serves as the only view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_language

}
