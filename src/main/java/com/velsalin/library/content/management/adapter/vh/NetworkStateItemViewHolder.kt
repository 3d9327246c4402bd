/*
 * Shows the Paging load state as a row with a progress bar, a retry button and an error message.
 * The constructor inflates its own layout and connects the retry button to the callback once.
 * bindTo only switches the visibility of the three views.
 */
package com.velsalin.library.content.management.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmItemNetworkStateBinding

class NetworkStateItemViewHolder(
    parent: ViewGroup,
    private val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.cm_item_network_state, parent, false)
) {

    private val binding: CmItemNetworkStateBinding = CmItemNetworkStateBinding.bind(itemView)
    private val progressBar: ProgressBar = binding.progressBar
    /**
     * The listener is set once at construction, so repeated bindTo calls never stack callbacks.
     */
    private val retry: Button = binding.retryButton.also {
        it.setOnClickListener {
            retryCallback()
        }
    }
    private val errorMsg: TextView = binding.errorMsg

    fun bindTo(loadState: LoadState) {
        // Update the UI with the current state
        progressBar.isVisible = loadState is LoadState.Loading
        retry.isVisible = loadState is LoadState.Error
        // Visible only for an Error whose throwable has a non-blank message. The shown text is
        // always the fixed string resource, never that message.
        errorMsg.isVisible = !(loadState as? LoadState.Error)?.error?.message.isNullOrBlank()
        errorMsg.setText(R.string.cm_list_loading_error)
    }
}
