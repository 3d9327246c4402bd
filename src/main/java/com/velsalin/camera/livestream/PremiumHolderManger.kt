/*
 * Keeps the local user's display name and the set of active streamers, and publishes each change
 * as a flow. The streamer set lives only in the one-item replay cache of a shared flow. Each
 * change reads the last cached set, or an empty set if there is none, builds a new set and emits
 * it with tryEmit. A uid of 0 or meUID counts as the local user, whose name comes from userName.
 */
package com.velsalin.camera.livestream

import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import com.velsalin.camera.common.ProviderUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

class PremiumHolderManger {

    /**
     * Until this is set, only uid 0 counts as the local user.
     */
    var meUID = 0

    private val _activeStreamer = MutableSharedFlow<Set<LiveStreamActiveStreamer>>(
        replay = 1
    )
    val activeStreamer: SharedFlow<Set<LiveStreamActiveStreamer>> = _activeStreamer.asSharedFlow()

    /**
     * Read once at construction; it is an empty string when getMe returns null.
     */
    private val _userName =
        MutableStateFlow<String>(ProviderUtil.getMe()?.username ?: "")
    val userName: StateFlow<String> = _userName

    fun onUpdateUserName(uid: Int, newName: String) {
        if (uid == meUID || uid == 0) {
            _userName.value = newName
        }
        // Also renames a matching streamer for the local uid, and the set is emitted again even
        // when no streamer matches.
        val newList = _activeStreamer.replayCache.lastOrNull().orEmpty().map { streamer ->
            if (streamer.uid == uid) {
                return@map streamer.copy(userName = newName)
            } else {
                return@map streamer
            }
        }.toSet()
        _activeStreamer.tryEmit(newList)
    }

    fun getUserNameByUid(uid: Int): String {
        return if (uid == meUID || uid == 0) {
            _userName.value
        } else {
            // An unknown uid gives an empty string.
            _activeStreamer.replayCache.lastOrNull().orEmpty()
                .find { it.uid == uid }?.userName.orEmpty()
        }
    }

    fun onStreamerLeave(user: LiveStreamActiveStreamer) {
        // Removal uses equality of the whole object, so the passed streamer must equal the cached
        // one, not just share its uid.
        _activeStreamer.tryEmit(
            _activeStreamer.replayCache.lastOrNull().orEmpty().minus(user)
        )
    }

    fun onStreamerJoin(user: LiveStreamActiveStreamer) {
        // Adding a streamer equal to one already in the set leaves the set unchanged.
        _activeStreamer.tryEmit(
                _activeStreamer.replayCache.lastOrNull().orEmpty().plus(user)
        )
    }

    fun updateListOfActiveStreamers(users: List<LiveStreamActiveStreamer>) {
        // Replaces the whole set; equal entries in the list collapse into one.
        _activeStreamer.tryEmit(users.toSet())
    }

    fun getCurrentUidList() : List<LiveStreamActiveStreamer>{
        return _activeStreamer.replayCache.lastOrNull().orEmpty().toList()
    }

    fun getCurrentStreamerSizeExceptMe(): Int{
        // For example, {me, uid 5, uid 7 screen-sharing} gives 1.
        return _activeStreamer.replayCache.lastOrNull().orEmpty().count{ it.uid != meUID && it.uid != 0 && !it.isRemoteScreenSharing }
    }

}
