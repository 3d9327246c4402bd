package com.velsalin.broadcast.core

import android.util.Size

/**
 * Bitrates are given as multiples of 1000, e.g. 2400 * 1000 = 2,400,000. Defaults keep min <=
 * target <= max.
 */
open class VideoConfig(
    /** camera resolution. */
    open var size: Size = Size(1280, 720),
    /** target video frameRate */
    open var frameRate: Int = 30,
    /** minimal encoder bitrate */
    open var minBitrate: Int = 100 * 1000,
    /** target encoder bitrate */
    open var targetBitrate: Int = 2400 * 1000,
    /** maximum encoder bitrate */
    open var maxBitrate: Int = 8500 * 1000
)
