/*
 * Logs Agora engine events: most callbacks it overrides write one line to the Android log under a
 * tag built from the constructor's prefix, and the rest only call super or do nothing. Numeric
 * roles, offline reasons, stream states, audio routes, network types and connection states are
 * turned into readable text through AgoraHelper before logging. Error codes are described through
 * RtcEngine.getErrorDescription. The class is open so a subclass can override single callbacks,
 * call super to keep the log line, and then add its own reaction.
 */
package com.velsalin.broadcast.premium

import android.util.Log
import com.velsalin.broadcast.premium.helper.AgoraHelper
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine

/**
 * tagPrefix becomes part of every log tag, so handlers built with different prefixes can be told
 * apart in logcat.
 */
open class LogRTCEventHandler(tagPrefix: String) : IRtcEngineEventHandler() {

    /**
     * Built once at construction; with the prefix "CAMERA" the tag is LS-AGORA_ENGINE-CAMERA.
     */
    private val TAG = "LS-AGORA_ENGINE-$tagPrefix"
    /**
     * Only forwards to the base implementation and writes no log line.
     */
    override fun onUserStateChanged(uid: Int, state: Int) {
        super.onUserStateChanged(uid, state)
    }

    /**
     * A null channel is concatenated as the text "null" rather than failing.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        Log.i(
            TAG, "onJoinChannelSuccess. channel=" + channel + ", uid=" + uid + " elapsed=" + elapsed + " "
        )
    }

    /**
     * The base implementation runs before the log line, and the permission code is logged raw,
     * without translation.
     */
    override fun onPermissionError(permission: Int) {
        super.onPermissionError(permission)
        Log.d(TAG,"onPermissionError : $permission")
    }

    override fun onActiveSpeaker(uid: Int) {
        Log.i(TAG, "onActiveSpeaker. uid=" + uid + " ")
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        Log.i(
            TAG,
            "onRejoinChannelSuccess. channel=" + channel + ", uid=" + uid + " elapsed=" + elapsed + " "
        )
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        Log.i(TAG, "onLeaveChannel. stats=$stats")
    }

    /**
     * Both roles are translated into readable text; newRoleOptions is not logged.
     */
    override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
        Log.i(
            TAG, "onClientRoleChanged. oldRole=" + AgoraHelper.getRoleDescription(oldRole)
                    + ", newRole=" + AgoraHelper.getRoleDescription(newRole)
                    + " "
        )
    }

    /**
     * The numeric offline reason is translated by AgoraHelper, while the uid is logged as is.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        Log.i(
            TAG, "onUserOffline. uid=" + uid
                    + ", reason=" + AgoraHelper.getReasonForUserOffline(reason)
                    + " "
        )
    }

    /**
     * Logged at error level only; nothing here fetches or renews a token, so that reaction must
     * come from a subclass.
     */
    override fun onRequestToken() {
        Log.e(TAG, "onRequestToken")
    }

    override fun onFirstLocalAudioFramePublished(elapsed: Int) {
        Log.v(TAG, "onFirstLocalAudioFrame elapsed=$elapsed")
    }

    /**
     * Logged at verbose level, like the other first-frame callbacks, so it only shows when verbose
     * logging is visible.
     */
    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
        Log.v(TAG, "onFirstLocalAudioFrame uid=$uid elapsed=$elapsed")
    }

    /**
     * Decoded and rendered first frames are separate callbacks, and each one logs its own size and
     * elapsed time.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        Log.v(
            TAG,
            "onFirstRemoteVideoDecoded ,uid:$uid width:$width height:$height elapsed:$elapsed"
        )
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        Log.v(
            TAG,
            "onFirstRemoteVideoFrame ,uid:$uid width:$width height:$height elapsed:$elapsed"
        )
    }

    /**
     * The base implementation runs first, and the log line follows.
     */
    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        super.onUserMuteAudio(uid, muted)
        Log.i(TAG, "onUserMuteAudio $uid muted :$muted")
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        Log.i(TAG, "onUserMuteVideo $uid muted :$muted")
    }

    /**
     * State and reason use separate translators, because the same integer means different things
     * in each position.
     */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        Log.v(
            TAG,
            "onRemoteAudioStateChanged " +
                    " uid=" + uid
                    + " state=" + AgoraHelper.getStateOnRemoteAudioStateChanged(state)
                    + " reason=" + AgoraHelper.getReasonOnRemoteAudioStateChanged(reason)
                    + " elapsed=" + elapsed + " "
        )
    }

    /**
     * These statistics and network-info callbacks have empty bodies, so they produce no log
     * output; PremiumBroadcastClient's handler overrides onNetworkQuality and onLocalVideoStats to
     * emit stats instead.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
    }

    override fun onRtcStats(stats: RtcStats?) {
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
    }

    override fun onLocalVideoStats(source: Constants.VideoSourceType?, stats: LocalVideoStats?) {
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
    }

    /**
     * Old and new states go through the same translator; elapseSinceLastState is accepted but not
     * logged.
     */
    override fun onAudioPublishStateChanged(
        channel: String?,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        Log.d(
            TAG,
            "onAudioPublishStateChanged " +
                    " channel=" + channel
                    + " oldstate=" + AgoraHelper.getStreamPublishState(oldState)
                    + " newstate=" + AgoraHelper.getStreamPublishState(newState) + " "
        )
    }

    /**
     * Audio and video subscribe changes share getTipForRemoteAVSubscribeState, so both print in
     * the same vocabulary.
     */
    override fun onAudioSubscribeStateChanged(
        channel: String?,
        uid: Int,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        Log.d(
            TAG,
            "onAudioSubscribeStateChanged uid=" + uid
                    + " channel=" + channel
                    + " oldstate=" + AgoraHelper.getTipForRemoteAVSubscribeState(oldState)
                    + " newstate=" + AgoraHelper.getTipForRemoteAVSubscribeState(newState) + " "
        )
    }

    override fun onVideoSubscribeStateChanged(
        channel: String?,
        uid: Int,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        Log.d(
            TAG,
            "onVideoSubscribeStateChanged uid=" + uid
                    + " channel=" + channel
                    + " oldstate=" + AgoraHelper.getTipForRemoteAVSubscribeState(oldState)
                    + " newstate=" + AgoraHelper.getTipForRemoteAVSubscribeState(newState)
        )
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        Log.d(
            TAG,
            "onRemoteVideoStateChanged uid=" + uid
                    + " state=" + AgoraHelper.getStateOnRemoteVideoStateChanged(state)
                    + " reason=" + AgoraHelper.getReasonOnRemoteVideoStateChanged(reason)
                    + " elapsed=" + elapsed
        )
    }

    /**
     * Fallback and recovery share one callback; the boolean is logged at warn level so the
     * direction stays visible.
     */
    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
        Log.w(
            TAG,
            "onLocalPublishFallbackToAudioOnly " +
                    " isFallbackOrRecover=" + isFallbackOrRecover
        )
    }

    override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
        Log.w(
            TAG,
            "onRemoteSubscribeFallbackToAudioOnly " +
                    " uid=" + uid +
                    " isFallbackOrRecover=" + isFallbackOrRecover
        )
    }

    /**
     * The route code is translated before logging.
     */
    override fun onAudioRouteChanged(routing: Int) {
        Log.d(
            TAG,
            "onAudioRouteChanged  routing=" + AgoraHelper.getTipsForOnAudioRouteChanged(routing)
        )
    }

    /**
     * Only the image size is logged; the faces array is ignored, so a null or empty array makes no
     * difference.
     */
    override fun onFacePositionChanged(
        imageWidth: Int,
        imageHeight: Int,
        faces: Array<AgoraFacePositionInfo>?
    ) {
        Log.d(
            TAG,
            "onFacePositionChanged  imageWidth=$imageWidth imageHeight=$imageHeight"
        )
    }

    override fun onLastmileQuality(quality: Int) {
        Log.i(TAG,"onLastmileQuality  quality=$quality ")
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {
        Log.i(TAG, "onLastmileProbeResult  result=$result ")
    }


    override fun onUplinkNetworkInfoUpdated(info: UplinkNetworkInfo?) {
    }

    override fun onDownlinkNetworkInfoUpdated(info: DownlinkNetworkInfo?) {
    }

    /**
     * Logged at debug level, unlike onFirstRemoteAudioFrame, which logs at verbose.
     */
    override fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {
        Log.d(TAG, "onFirstRemoteAudioDecoded uid=" + uid + " elapsed=" + elapsed + "  ")
    }

    override fun onNetworkTypeChanged(type: Int) {
        Log.i(TAG, "onNetworkTypeChanged: " + AgoraHelper.getTipsForNetworkType(type))
    }

    /**
     * Reason and current role are logged as raw numbers, with no translation.
     */
    override fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
        Log.w(TAG, "onClientRoleChangeFailed reason:$reason currentRole:$currentRole")
    }

    /**
     * Prints the numeric code next to the engine's own description, so the raw code stays
     * searchable.
     */
    override fun onError(err: Int) {
        Log.w(
            TAG,
            "onError: err=" + err + " :" + RtcEngine.getErrorDescription(err)
        )
    }

    /**
     * Both state and reason are translated, and every transition is logged at warn level.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        Log.w(
            TAG,
            "onConnectionStateChanged: state=" + AgoraHelper.getStateOnConnectionStateChanged(
                state
            ) + ", reason=" + AgoraHelper.getReasonOnConnectionStateChanged(
                reason
            )
        )
    }

    override fun onConnectionInterrupted() {
        Log.w(TAG, "onConnectionInterrupted")
    }

    /**
     * The base implementation is called before logging, unlike onConnectionInterrupted.
     */
    override fun onConnectionLost() {
        super.onConnectionLost()
        Log.w(TAG, "connection lost")
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        Log.d(
            TAG,
            "onLocalAudioStateChanged"
                    + ", state=" + AgoraHelper.stateForOnLocalAudioStateChanged(state)
                    + ", error=" + AgoraHelper.errorForOnLocalAudioStateChanged(error)
        )
    }

    /**
     * Joins are logged at warn level, which makes them visible under a stricter log filter.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        Log.w(TAG, "onUserJoined, uid=" + uid + ", elapsed=" + elapsed)
    }

    /**
     * The token argument is never written to the log; only the event name is.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        Log.e(TAG, "onTokenPrivilegeWillExpire")
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        Log.d(TAG, "onUserEnableVideo, uid=$uid ,enabled=$enabled")
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        Log.d(TAG, "onUserEnableLocalVideo, uid=$uid.,enabled=$enabled")
    }

    override fun onFirstLocalVideoFramePublished(source: Constants.VideoSourceType?, elapsed: Int) {
        Log.d(TAG, "onFirstLocalVideoFramePublished source=$source elapsed=$elapsed")
    }

    /**
     * The source parameter is not logged; only uid, size and rotation are.
     */
    override fun onVideoSizeChanged(
        source: Constants.VideoSourceType?,
        uid: Int,
        width: Int,
        height: Int,
        rotation: Int
    ) {
        Log.i(
            TAG,
            "onVideoSizeChanged uid=$uid, width=$width height=$height rotation=$rotation"
        )
    }

    /**
     * The source is not logged, and publish states are translated in the same way as
     * onAudioPublishStateChanged.
     */
    override fun onVideoPublishStateChanged(
        source: Constants.VideoSourceType?,
        channel: String?,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        Log.d(
            TAG, "onVideoPublishStateChanged "
                    + " channel=" + channel
                    + " oldstate=" + AgoraHelper.getStreamPublishState(oldState)
                    + " newstate=" + AgoraHelper.getStreamPublishState(newState)
        )
    }

    /**
     * Here the source is logged together with the translated state and error.
     */
    override fun onLocalVideoStateChanged(source: Constants.VideoSourceType?, state: Int, error: Int) {
        Log.d(
            TAG,
            "onLocalVideoStateChanged source=" + source + ", state=" + AgoraHelper.getStateOnLocalVideoStateChanged(
                state
            ) + " error=" + AgoraHelper.getErrorOnLocalVideoStateChanged(error)
        )
    }

    /**
     * Left empty in the base class; PremiumBroadcastClient's handler overrides it to track
     * speakers and local volume.
     */
    override fun onAudioVolumeIndication(
        speakers: Array<AudioVolumeInfo>,
        totalVolume: Int
    ) {
    }
}
