/*
 * Feeds round-trip times from the client's stats into the view model and skips stats whose
 * transport counters have not changed.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.IBroadcastClient
import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample

internal class LaunchStatsSampler(
    private val client: IBroadcastClient,
    private val model: BroadcastViewModel,
) {
    suspend fun run() {
       // Two BasicClientStats with equal linkSpeed, rtt, packet, byte and loss-rate values count
       // as duplicates, so the second one is dropped even if fields such as networkHealth differ;
       // a pair that includes another Stats type always passes.
       client.stats
           .distinctUntilChanged { old, new ->
                       old is Stats.BasicClientStats &&
                       new is Stats.BasicClientStats &&
                       old.linkSpeed == new.linkSpeed &&
                       old.rtt == new.rtt &&
                       old.packetsLost == new.packetsLost &&
                       old.packetsSent == new.packetsSent &&
                       old.bytesSent == new.bytesSent &&
                       old.packetsLostRate == new.packetsLostRate
           }
           .onEach {
               if (it is Stats.BasicClientStats) {
                   // This runs before sample, so every distinct stats value updates the model
                   // rather than one value per 5000 ms window; the collect at the end only keeps
                   // the flow running.
                   model.updateLaunchPingRtt(it.rtt)
               }
           }
           .sample(5000).collect {
           }
    }
}
