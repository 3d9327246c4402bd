package com.velsalin.library.content.management.video.detail

interface VideoDetailFragmentCallback {

    /**
     * Set activity toolbar title and subtitle.
     */
    fun setTitle(title: String, subtitle: String?)


    /**
     * VideoDetailActivity returns GONE when started with a playlist id and VISIBLE otherwise.
     */
    fun needPlaylist(): Int
}
