/*
 * One ExoPlayer at a time is built by initPlayer, bound to playerView, and torn down by
 * releasePlayer. Every other call does nothing, or returns 0 or false, while no player exists.
 * setupPlayer calls initPlayer itself, so it can be the first call, and after releasePlayer it
 * builds a new player.
 */
package com.velsalin.library.content.management.video.poster.player

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.ui.PlayerView
import java.io.File

/**
 * VideoPlayer on media3's ExoPlayer, shown in [playerView]. The video loops.
 */
@OptIn(UnstableApi::class)
class VideoPlayerOfExoPlayer(private val playerView: PlayerView) : VideoPlayer {

    /**
     * Null before initPlayer and after releasePlayer; only this class assigns it.
     */
    var exoPlayer: ExoPlayer? = null
        private set

    override fun initPlayer() {
        if (exoPlayer == null) {
            exoPlayer = ExoPlayer.Builder(playerView.context).build().also {
                it.repeatMode = Player.REPEAT_MODE_ALL
                playerView.player = it
            }
        }
    }

    override fun releasePlayer() {
        // The view is detached before release so it never holds a released player.
        playerView.player = null
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun startPlayer() {
        exoPlayer?.play()
    }

    override fun pausePlayer() {
        exoPlayer?.pause()
    }

    override fun getPlayerCurrentPosition(): Int = (exoPlayer?.currentPosition ?: 0L).toInt()

    /**
     * C.TIME_UNSET, an unknown duration such as before preparation ends, is reported as 0, the
     * same as when there is no player.
     */
    override fun getDuration(): Int =
        exoPlayer?.duration?.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0

    override fun setPlaySpeed(speed: Float) {
        exoPlayer?.setPlaybackSpeed(speed)
    }

    override fun seekToPosition(position: Long) {
        exoPlayer?.seekTo(position)
    }

    /** Loads [mediaPath] (a url, a content uri or a file path) and prepares it, paused. */
    override fun setupPlayer(context: Context, mediaPath: String) {
        initPlayer()
        val uri = if (mediaPath.startsWith("/")) Uri.fromFile(File(mediaPath)) else Uri.parse(mediaPath)
        exoPlayer?.apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
        }
    }

    /** Seeks land on the exact frame asked for, for picking frames. */
    override fun enableFramePreviewMode() {
        exoPlayer?.setSeekParameters(SeekParameters.EXACT)
    }

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying ?: false
}
