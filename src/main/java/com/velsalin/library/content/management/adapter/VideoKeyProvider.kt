/*
 * Maps between row positions and video encodedIds for the selection library, reading the adapter's
 * current snapshot.
 */
package com.velsalin.library.content.management.adapter

import androidx.recyclerview.selection.ItemKeyProvider

/**
 * key provider between VideoAdapter and VideoDetailsLookup
 * */
class VideoKeyProvider(private val adapter: VideoAdapter) : ItemKeyProvider<String>(
    ItemKeyProvider.SCOPE_CACHED
) {
    override fun getKey(position: Int): String? = adapter.snapshot().items[position].encodedId


    /**
     * Returns -1 when no loaded item has that key.
     */
    override fun getPosition(key: String) = adapter.snapshot().items.indexOfFirst {
        it.encodedId == key
    }
}
