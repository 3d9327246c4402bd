package com.velsalin.library.content.management.video.detail

interface VideoDetailFragmentCallback {

    /**
     * Set activity toolbar title and subtitle.
     */
    fun setTitle(title: String, subtitle: String?)


    /**
     * VideoDetailActivity returns 8 when started with a playlist id and 0 otherwise.
     */
    fun needPlaylist(): Int
}
