package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Stats

/**
 * Forwards each stats value to the view model's shared stats flow.
 */
internal class BroadcastStatsEmitter(
    private val viewModel: BroadcastViewModel
) : suspend (Stats) -> Unit {

    override suspend fun invoke(stats: Stats) {
        // This may suspend until there is room, depending on the shared flow's buffer settings.
        viewModel._broadcastStats.emit(stats)
    }
}
