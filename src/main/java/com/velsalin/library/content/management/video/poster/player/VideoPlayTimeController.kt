package com.velsalin.library.content.management.video.poster.player

import android.os.Handler
import android.os.Looper

/**
 * Keeps [player] inside a time range: every tick, a position outside [start, end) goes back to
 * the start. Times are in milliseconds; an end of 0 means the video's end.
 */
class VideoPlayTimeController(private val player: VideoPlayer) {
    private val handler = Handler(Looper.getMainLooper())
    private var startMs = 0L
    private var endMs = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val position = player.getPlayerCurrentPosition().toLong()
            val end = if (endMs > 0) endMs else player.getDuration().toLong()
            if (position < startMs || (end > startMs && position >= end)) {
                player.seekToPosition(startMs)
            }
            if (running) handler.postDelayed(this, TICK_MS)
        }
    }

    fun setPlayTimeRange(startMs: Long, endMs: Long) {
        this.startMs = startMs
        this.endMs = endMs
        player.seekToPosition(startMs)
    }

    fun start() {
        if (running) return
        running = true
        player.startPlayer()
        handler.post(tick)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    private companion object {
        const val TICK_MS = 100L
    }
}
