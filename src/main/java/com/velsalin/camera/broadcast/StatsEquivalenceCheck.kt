package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Stats

/** Treats equivalent stats as unchanged. */
internal val StatsEquivalenceCheck: (Stats, Stats) -> Boolean =
    { old, new -> old.areEquivalent(new) }
