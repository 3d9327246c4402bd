/*
 * Tracks the streamers in a live session, including the local user me, together with a
 * video-enabled flag per uid, and passes joins of users not tied to me to a callback. User list
 * and name updates rewrite the set and push new names to matching views in a VideoContainer. That
 * view work is posted to the given handler.
 */
package com.velsalin.broadcast.premium

import android.os.Handler
import com.velsalin.broadcast.core.VideoContainer
import com.velsalin.broadcast.premium.widget.PremiumVideoHolder
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import io.agora.rtc2.IRtcEngineEventHandler

public class ActiveStreamerMgr(
    var me: LiveStreamActiveStreamer,
    val handler: Handler,
    callBack: OnUserJoinAndLeaveCallBack,
) {
    public var activeSpeakerFlow: ActiveSpeakerCallBack? = null
    private val TAG = "LS-ActiveStreamerMgr"
    private val activeStreamer = mutableSetOf(me)
    /**
     * Keyed by uid; users with no entry read as video disabled.
     */
    private val userVideoStateList = mutableMapOf<Int, Boolean>()
    private var  onUserJoinAndLeaveCallBack = callBack


    public interface ActiveSpeakerCallBack {
        fun onReceive(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>)
        fun onComplete()
    }

    public interface OnUserJoinAndLeaveCallBack {

        fun onNormalMalUserJoin(user: LiveStreamActiveStreamer)

    }

    fun handleUserVideoState(uid: Int, enableVideo: Boolean) {
        userVideoStateList[uid] = enableVideo
    }

    fun onUserJoin(user: LiveStreamActiveStreamer) {
        // The local user is already in the set from construction, so it is skipped.
        if (user.uid == me.uid) return
        activeStreamer.add(user)
        handleOnUserJoin(user)
    }

    private fun handleOnUserJoin(user: LiveStreamActiveStreamer) {
        // Only users who are neither me nor have me as parentUid reach the callback.
        if(user.uid != me.uid && user.parentUid != me.uid){
            onUserJoinAndLeaveCallBack?.onNormalMalUserJoin(user)
        }

    }

    fun onUserLeave(uid: Int) {
        userVideoStateList.remove(uid)
        activeStreamer.remove(LiveStreamActiveStreamer(uid))

    }

    fun getVideoEnableState(uid: Int): Boolean {
        return userVideoStateList.getOrDefault(uid, false)
    }


    fun handleUserListUpdate(list: List<LiveStreamActiveStreamer>, videoViewer: VideoContainer?) {
        // Replaces the whole set, so me stays in it only if the list contains it.
        activeStreamer.clear()
        activeStreamer.addAll(list)

        activeStreamer.forEach {
            onUpdateCoverForSingle(
                it.uid,
                it.userName ?: "",
                videoViewer
            )
        }
    }

    fun updateAllVideoView(){
        activeStreamer.forEach {
            handleOnUserJoin(it)
        }
    }

    fun handleSingleNameUpdate(uId: Int, newName: String, videoViewer: VideoContainer?) { //using uId to seed newName
        // A uid of 0 or me's uid renames me only, with no view update.
        if (uId != me.uid && uId != 0) {
            activeStreamer.firstOrNull { it.uid == uId }?.let {
                it.userName = newName
            }
            onUpdateCoverForSingle(uId, newName, videoViewer)
        } else { //Num 0 user
            me.userName = newName
        }
    }

    private fun onUpdateCoverForSingle(
        uid: Int,
        newName: String,
        videoViewer: VideoContainer?
    ) {
        val viewGroup = videoViewer?.getVideoViewByUid(uid)
        viewGroup?.let {
            // Posted through handler so the rename runs on that handler's thread; the cast expects
            // the container's view for this uid to be a PremiumVideoHolder.
            handler.post {
                (it as PremiumVideoHolder).onUpdateUserName(newName)
            }
        }
    }


    fun release() {
        activeSpeakerFlow?.onComplete()
    }

}
