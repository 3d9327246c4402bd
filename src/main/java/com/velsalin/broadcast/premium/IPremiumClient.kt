/*
 * Extends the broadcast client with user list and name updates; join and leave have empty
 * defaults, so implementers override them only when needed.
 */
package com.velsalin.broadcast.premium

import com.velsalin.broadcast.core.IBroadcastClient
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer

public interface IPremiumClient : IBroadcastClient {

    fun handleUserListUpdate(list: List<LiveStreamActiveStreamer>)
    fun onUpdateUserName(userId: Int, name: String)

    fun onUserJoin(user: LiveStreamActiveStreamer){}
    fun onUserLeave(user: LiveStreamActiveStreamer){}

}
