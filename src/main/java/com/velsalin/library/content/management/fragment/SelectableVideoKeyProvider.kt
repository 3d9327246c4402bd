/*
 * Converts between selection keys and adapter positions for a RecyclerView SelectionTracker. A key
 * is a video's encodedId. Each lookup reads a fresh snapshot of the paged adapter, so results
 * follow the items that are currently loaded.
 */
package com.velsalin.library.content.management.fragment

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.adapter.CheckableVideoAdapter
import com.velsalin.library.content.management.adapter.VideoAdapter
import com.velsalin.library.content.management.model.VideoListResponse

class SelectableVideoKeyProvider(private val adapter: VideoAdapter) : ItemKeyProvider<String>(SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        // The position must fall inside the snapshot's loaded items. Those items do not include
        // paging placeholders.
        return adapter.snapshot().items[position].encodedId
    }

    override fun getPosition(key: String): Int {
        // This is a linear search, so its cost grows with the number of loaded items.
        val pagingPosition = adapter.snapshot().items.indexOfFirst { video: VideoListResponse.Video -> video.encodedId == key }
        if (pagingPosition >= 0)
            return pagingPosition

        // Keys from the original selection that are not loaded yet get a distinct marker position
        return if ((adapter as CheckableVideoAdapter).originalSelection.any { video -> video.encodedId == key })
            // NO_POSITION is -1, so a preselected key that is not loaded yet maps to -2. The cast
            // requires the adapter passed in to be a CheckableVideoAdapter.
            RecyclerView.NO_POSITION - 1
        else
            RecyclerView.NO_POSITION
    }
}
