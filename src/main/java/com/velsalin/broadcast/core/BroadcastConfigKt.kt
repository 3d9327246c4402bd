/*
 * Default live stream video values of 720 by 1280 at 30 fps and 2.4 Mbps, plus bitrate bounds and
 * a flag name.
 */
package com.velsalin.broadcast.core

internal const val LIVESTREAM_INITIAL_WIDTH = 720f
internal const val LIVESTREAM_INITIAL_HEIGHT = 1280f
internal const val LIVESTREAM_INITIAL_FRAME_RATE = 30
internal const val LIVESTREAM_INITIAL_BPS = 2400000 // 2.4 Mbps
internal const val LIVESTREAM_MIN_BITRATE = 100 * 1000 // 100 Kbps
internal const val LIVESTREAM_MAX_BITRATE = 8500 * 1000 // 8.5 Mbps
internal const val FEATURE_FLAG_1080P = "live_stream_1080p"
