/*
 * A fixed list of six multistream targets in list order. Only facebook, instagram and youtube have
 * guide video URLs, each holding a %s placeholder to be filled by format-style substitution.
 */
package com.velsalin.library.content.management.video.edit.multistream

import com.velsalin.library.content.management.R

val MULTI_STREAM_CONFIGS: List<MultiStreamConfig> = listOf(
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_facebook, R.string.cm_facebook,
        provider = "facebook", "https://videos.example/fb_simulcast_%s.mp4"
    ),
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_instagram, R.string.cm_instagram,
        provider = "instagram", "https://videos.example/ig_simulcast_%s.mp4",
    ),
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_youtube, R.string.cm_youtube,
        provider = "youtube", "https://videos.example/yt_simulcast_%s.mp4",
    ),
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_twitter, R.string.cm_twitter,
        provider = "twitter",
    ),
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_tt, R.string.cm_tiktok,
        provider = "tiktok",
    ),
    MultiStreamConfig(
        R.drawable.cm_ic_multistream_line, R.string.cm_line_live,
        provider = "line",
    )
)
