/*
 * Declares what a video player wrapper offers: lifecycle, playback control, seeking, speed,
 * position and duration queries, and a frame-preview mode.
 */
package com.velsalin.library.content.management.video.poster.player

import android.content.Context

interface VideoPlayer {
    fun initPlayer()
    fun releasePlayer()
    fun startPlayer()
    fun pausePlayer()
    /**
     * Position and duration come back as Int, while seekToPosition takes a Long.
     */
    fun getPlayerCurrentPosition(): Int

    fun getDuration(): Int
    fun setPlaySpeed(speed: Float)
    fun seekToPosition(position: Long)
    fun setupPlayer(context: Context, mediaPath: String)

    /**
     * 获取图像抽帧预览
     */
    fun enableFramePreviewMode()
    fun isPlaying(): Boolean
}
