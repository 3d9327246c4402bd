/*
 * Binds one VisitorFeed row: it shows the name, opens FullFeedsActivity on click and collects a
 * per-feed count flow into the count label.
 */
package com.zendevia.oto.kit.visitor

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.adapter.KHolder
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.kit.databinding.OtoItemVisitorFeedBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class VisitorFeedHolder(
    private val binding: OtoItemVisitorFeedBinding,
    private val owner: LifecycleOwner,
    private val provideCount: (VisitorFeed) -> Flow<Int>
) : KHolder<VisitorFeed>(binding.root) {

    private var job: Job? = null

    override fun onBind(item: VisitorFeed, position: Int, payloads: List<Any>) {

        binding.name.text = item.name

        binding.root.setOnClickListener {
            Log.d("feed", "click feed ${item.id}")
            val context = binding.root.context
            FullFeedsActivity.launchFullFeedActivity(context, item)
        }

        // Holders are reused across items, so the previous item's collection is cancelled before a
        // new one starts; otherwise an old flow could overwrite this row's count.
        job?.cancel()
        job = provideCount.invoke(item)
            // 去重处理，避免重复刷新 UI
            .distinctUntilChanged()
            .launchCollect(owner) {
                // A count of 3 shows "3"; 0 or a negative value clears the label.
                binding.visitorCount.text = if (it > 0) it.toString() else ""
            }

    }


}
