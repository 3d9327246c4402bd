/*
 * Callback for syncing a playlist by a nullable id and name.
 */
package com.velsalin.library.content.management.wrapper

interface ISyncPlayList {
    fun syncPlaylist(id: String?, name: String?)
}
