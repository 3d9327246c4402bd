package com.velsalin.library.content.management.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

/**
 * Hands media items to the preview screen through its intent and builds its player's parts.
 */
@OptIn(UnstableApi::class)
object PlayerUtil {
    private const val KEY_URIS = "media_item_uris"
    private const val KEY_IDS = "media_item_ids"

    /** Puts each item's uri and media id into the intent. */
    fun addToIntent(mediaItems: List<MediaItem>, intent: Intent) {
        intent.putExtra(KEY_URIS, mediaItems.map { it.localConfiguration?.uri?.toString() ?: "" }.toTypedArray())
        intent.putExtra(KEY_IDS, mediaItems.map { it.mediaId }.toTypedArray())
    }

    /** The items addToIntent put into the intent, in the same order. */
    fun createMediaItemsFromIntent(intent: Intent): List<MediaItem> {
        val uris = intent.getStringArrayExtra(KEY_URIS) ?: return emptyList()
        val ids = intent.getStringArrayExtra(KEY_IDS)
        return uris.mapIndexed { index, uri ->
            MediaItem.Builder()
                .setUri(Uri.parse(uri))
                .setMediaId(ids?.getOrNull(index) ?: MediaItem.DEFAULT_MEDIA_ID)
                .build()
        }
    }

    /** The default renderers, falling back to software decoders when a hardware one fails. */
    fun buildRenderersFactory(context: Context): RenderersFactory =
        DefaultRenderersFactory(context.applicationContext).setEnableDecoderFallback(true)

    /** Loads http(s), file and content uris. */
    fun createMediaSourceFactory(context: Context): MediaSource.Factory =
        DefaultMediaSourceFactory(DefaultDataSource.Factory(context.applicationContext))
}
