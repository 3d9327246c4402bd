/*
 * Creates an ExoPlayer for a URL, attaches it to a visible PlayerView and prepares it paused with
 * looping enabled. The caller gets the player back and is responsible for releasing it.
 */
package com.velsalin.library.content.management.video.poster.player

import android.content.Context
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.ui.PlayerView

fun initPlayer(context: Context, videoUrl: String, playerView: PlayerView) = context.run {
    // Buffers at least 5000 ms and at most 7000 ms, and needs 700 ms to start and 1000 ms after a
    // rebuffer; time thresholds take priority over size.
    val loadingControl: LoadControl =
        DefaultLoadControl.Builder().setPrioritizeTimeOverSizeThresholds(true)
            .setBufferDurationsMs(5000, 7000, 700, 1000).build()
    val player: ExoPlayer = ExoPlayer.Builder(this).setLoadControl(loadingControl).build()
    playerView.visibility = View.VISIBLE
    playerView.player = player
    player.repeatMode = Player.REPEAT_MODE_ALL

    // prepare starts loading, but playback waits for an explicit play.
    player.playWhenReady = false

    val videoItem = MediaItem.fromUri(videoUrl)
    player.setMediaItem(videoItem)
    player.prepare()
    return@run player
}
