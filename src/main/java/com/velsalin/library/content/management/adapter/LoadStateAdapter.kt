/*
 * Row that shows a paging adapter's current load state and gives the row a retry action.
 */
package com.velsalin.library.content.management.adapter

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import com.velsalin.library.content.management.adapter.vh.NetworkStateItemViewHolder

class LoadStateAdapter(
    private val adapter: PagingDataAdapter<*, *>
) : androidx.paging.LoadStateAdapter<NetworkStateItemViewHolder>() {

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        // The retry action calls retry() on the wrapped adapter, which retries its failed page
        // load.
        return NetworkStateItemViewHolder(parent) { adapter.retry() }
    }
}
