package com.velsalin.library.content.management.model

/**
 * A relative asset path to an mp4 trailer, not a full URL.
 */
const val DEFAULT_KEY = "assets/default_event_trailer.mp4"
