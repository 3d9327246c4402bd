/*
 * Drives a premium broadcast on Agora's RtcEngineEx. performPrepare creates and configures the
 * engine and shows the local preview; performStart joins the channel with the options prepare
 * filled in; performStop demotes to audience, detaches the preview and leaves; performRelease
 * frees the streamer manager and destroys the engine. Engine callbacks land in rtcHandler, which
 * keeps LogRTCEventHandler's logging and turns connection changes, errors, stats, volume and
 * remote video mute into broadcast events, stat copies and view updates. ActiveStreamerMgr tracks
 * remote users and their video state and calls back to add or remove their views, and view work is
 * posted to the main looper. performPrepare must run before anything that touches the lateinit
 * activeStreamerMgr.
 */
package com.velsalin.broadcast.premium

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size

import androidx.lifecycle.LifecycleOwner

import com.velsalin.broadcast.core.BaseBroadcastClient
import com.velsalin.broadcast.core.BeautyController
import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.BroadcastEvent
import com.velsalin.broadcast.core.CameraController
import com.velsalin.broadcast.core.ClientType
import com.velsalin.broadcast.core.ConfigProvider
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.MicrophoneController
import com.velsalin.broadcast.core.Stats
import com.velsalin.broadcast.core.StreamConfig
import com.velsalin.broadcast.core.VideoContainer
import com.velsalin.broadcast.premium.helper.AgoraHelper
import com.velsalin.broadcast.premium.widget.PremiumVideoHolder
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.ScreenUtils

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.RtcEngineEx
import io.agora.rtc2.SimulcastStreamConfig
import io.agora.rtc2.video.BeautyOptions
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.WatermarkOptions

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

private const val TAG = "LS-AGORA_ENGINE"

internal class PremiumBroadcastClient(context: Application, provider: ConfigProvider) :
    BaseBroadcastClient(context, provider), IPremiumClient,
    ActiveStreamerMgr.OnUserJoinAndLeaveCallBack {

    private companion object {
        @Suppress("unused")
        const val INVOKE_SUCCEED = 0

        @Suppress("unused")
        const val UID_LOCAL = 0

        /**
         * CONNECTING and RECONNECTING both become Connecting, and FAILED becomes an Error with the
         * fixed code -1000 plus the reason. Any other state returns null, so no event is
         * dispatched.
         */
        private fun toBroadcastEvent(state: Int, reason: Int): BroadcastEvent? {
            return when (state) {
                Constants.CONNECTION_STATE_CONNECTING,
                Constants.CONNECTION_STATE_RECONNECTING -> BroadcastEvent.Connecting("Agora reason=$reason")
                Constants.CONNECTION_STATE_CONNECTED -> BroadcastEvent.Connected()
                Constants.CONNECTION_STATE_DISCONNECTED -> BroadcastEvent.Disconnected("Agora reason=$reason")
                Constants.CONNECTION_STATE_FAILED -> BroadcastEvent.Error(-1000, "connect failed: reason=$reason")
                else -> null
            }
        }
    }

    /**
     * Each getter dereferences broadcastConfig with !! on every read, so it throws until a config
     * is set; values are not cached, so a replaced config is seen on the next read.
     */
    private val appId: String get() = this.broadcastConfig!!.appId
    val uid: Int get() = this.broadcastConfig!!.uid
    private val token: String get() = this.broadcastConfig!!.token
    private val channelName: String get() = this.broadcastConfig!!.channelName
    /**
     * Normalises to landscape: the larger side becomes the width, so 720x1280 and 1280x720 both
     * yield 1280x720.
     */
    private val videoSize: Size
        get() {
            val sz = broadcastConfig!!.videoConfig.size
            return Size(max(sz.width, sz.height), min(sz.width, sz.height))
        }
    private val fps: Int get() = this.broadcastConfig!!.videoConfig.frameRate
    private val container: VideoContainer? get() = this.videoContainer
    /**
     * Non-null only between a successful performPrepare and performRelease; every engine call in
     * this class uses ?. and is skipped while it is null.
     */
    var rtcEngine: RtcEngineEx? = null
    /**
     * Bound to the main looper, so posted view changes run on the UI thread even when engine
     * callbacks arrive on another thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var activeStreamerMgr: ActiveStreamerMgr
    /**
     * Filled with the broadcaster role and live profile in performPrepare, then handed to
     * joinChannel in performStart.
     */
    private val channelMediaOptions: ChannelMediaOptions = ChannelMediaOptions()

    /**
     * Every override calls super first, so the log line from LogRTCEventHandler is kept before the
     * client reacts.
     */
    private val rtcHandler = object : LogRTCEventHandler("CAMERA") {
        override fun onError(err: Int) {
            super.onError(err)
            dispatchBroadcastEvent(BroadcastEvent.Error(err,
                RtcEngine.getErrorDescription(err)))
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
        }

        // The manager receives "video enabled", the inverse of muted, while the view receives
        // muted itself.
        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            super.onUserMuteVideo(uid, muted)
            activeStreamerMgr.handleUserVideoState(uid, !muted)
            handleOnVideoMuted(uid, muted)

        }

        // Only the translated STOPPED state counts as a mute; other states do not unmute the view
        // here.
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
            if (AgoraHelper.getStateOnRemoteVideoStateChanged(state) == "REMOTE_VIDEO_STATE_STOPPED") {
                activeStreamerMgr.handleUserVideoState(uid, false)
                handleOnVideoMuted(uid, true)
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            toBroadcastEvent(state, reason)?.let { dispatchBroadcastEvent(it) }
        }

        override fun onAudioVolumeIndication(
            speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
            totalVolume: Int,
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            // The full speaker array goes to activeSpeakerFlow when one exists. Then the first
            // entry with uid 0 supplies the local volume, reported within 0..255; with no uid-0
            // entry, no volume update happens.
            var cameraSpeaker: IRtcEngineEventHandler.AudioVolumeInfo? = null
            activeStreamerMgr.activeSpeakerFlow?.onReceive(speakers)
            for (info in speakers) {
                if (info.uid == 0) {
                    cameraSpeaker = info
                    break
                }
            }
            cameraSpeaker?.let { updateAudioVolume(it.volume, 0, 255) }
        }

        override fun onLocalVideoStateChanged(
            localVideoState: Constants.VideoSourceType?,
            state: Int,
            error: Int,
        ) {
            super.onLocalVideoStateChanged(localVideoState, state, error)
            // Despite its name, localVideoState holds the video source. Only the primary camera
            // with state 3 and error 4 reacts, and toggle() is called only while the controller is
            // enabled.
            if (localVideoState == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY && state == 3 && error == 4) {
                if (cameraController.enabled) {
                    Log.d("LS-AGORA_ENGINE", "Camera focus by another application")
                    cameraController.toggle()
                }
            }
        }

        override fun onLocalVideoStats(
            source: Constants.VideoSourceType?,
            stats: IRtcEngineEventHandler.LocalVideoStats?,
        ) {
            super.onLocalVideoStats(source, stats)
            // Only stats whose uid equals the configured uid are used. emitStats copies the
            // previous stats object, which is cast to PremiumClientStats, and overwrites just the
            // sending fields.
            stats?.takeIf { it.uid == uid }?.let { v ->
                emitStats {
                    (it as Stats.PremiumClientStats).copy(
                        uid = v.uid,
                        sentBitrate = v.sentBitrate,
                        sentFrameRate = v.sentFrameRate,
                        targetBitrate = v.targetBitrate,
                        targetFrameRate = v.targetFrameRate,
                        txPacketLossRate = v.txPacketLossRate,
                        dualStreamEnabled = v.dualStreamEnabled
                    )
                }
            }

        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
            // uid 0 selects the local user here, and reports with an unknown tx quality are
            // dropped. The copied stats then carry uid 0, not the configured uid.
            if (uid == 0 && txQuality != Constants.QUALITY_UNKNOWN) {
                emitStats {
                    (it as Stats.PremiumClientStats).copy(
                        uid = uid,
                        txQuality = txQuality,
                        rxQuality = rxQuality
                    )
                }
            }
        }
    }


    /**
     * lazy with NONE is not synchronized, so first access is expected from a single thread.
     */
    override val microphoneController: MicrophoneController by lazy(LazyThreadSafetyMode.NONE) {
        object : MicrophoneController() {
            /**
             * Succeeds only if both engine calls return 0. && skips the mute call when
             * enableLocalAudio fails, and a null engine gives false.
             */
            override fun performEnabled(enabled: Boolean): Boolean {
                Log.d("LS-AGORA_ENGINE", "microphoneController  performEnabled $enabled")
                return this@PremiumBroadcastClient.rtcEngine?.let {
                    it.enableLocalAudio(enabled) == INVOKE_SUCCEED
                            && it.muteLocalAudioStream(!enabled) == INVOKE_SUCCEED
                } == true
            }

            override fun performMonitorVolumeEnabled(enabled: Boolean): Boolean {
                // Reports every 200 ms when enabled; an interval of 0 stops the reports. Smoothing
                // is 3 and voice detection is off.
                val intervalMS = if (enabled) 200 else 0
                return this@PremiumBroadcastClient.rtcEngine?.enableAudioVolumeIndication(intervalMS,
                    3,
                    false) == INVOKE_SUCCEED
            }
        }
    }

    override val cameraController: CameraController by lazy(LazyThreadSafetyMode.NONE) {
        object : CameraController() {
            override fun performLensFacing(facing: LensFacing): Boolean {
                // The requested facing is not passed on: switchCamera swaps to the other camera
                // whatever facing says.
                return this@PremiumBroadcastClient.rtcEngine?.switchCamera() == INVOKE_SUCCEED
            }

            override fun performEnabled(enabled: Boolean): Boolean {
                // The manager and the view are updated before the engine call, so the UI shows the
                // new state even if the engine calls fail.
                activeStreamerMgr.handleUserVideoState(uid, enabled)
                handleOnVideoMuted(uid, !enabled)
                return this@PremiumBroadcastClient.rtcEngine?.let {
                    it.enableLocalVideo(enabled) == INVOKE_SUCCEED
                            && it.muteLocalVideoStream(!enabled) == INVOKE_SUCCEED
                } == true
            }
        }
    }

    override val beautyController: BeautyController by lazy(LazyThreadSafetyMode.NONE) {
        object : BeautyController() {
            /**
             * Created once with its defaults, and the same options object is reused on every
             * enable or disable.
             */
            private val beautyOptions = BeautyOptions()

            override val isSupported: Boolean
                get() = true

            override fun performEnabled(enabled: Boolean): Boolean {
                return this@PremiumBroadcastClient.rtcEngine?.setBeautyEffectOptions(enabled,
                    beautyOptions) == INVOKE_SUCCEED
            }
        }
    }

    override fun performPrepare(
        container: VideoContainer, config: BroadcastConfig,
        owner: LifecycleOwner,
        prepareNotifier: (Boolean) -> Unit,
    ) {
        Log.d("LS-AGORA_ENGINE", "performPrepare")
        // The streamer manager is assigned even if the engine could not be created, so later calls
        // to release still find it.
        val rtcEngine = createRtcEngine()
        this@PremiumBroadcastClient.activeStreamerMgr = ActiveStreamerMgr(
            LiveStreamActiveStreamer(uid,
                broadcastConfig!!.userName),
            handler,
            this)
        rtcEngine?.also {
            // Stored before prepareRtcVideo runs, because that method reaches the engine through
            // this field to set up the local canvas.
            this.rtcEngine = it
            // The encoder configuration is applied before enableVideo and startPreview, so the
            // preview starts with the configured size and frame rate.
            it.setVideoEncoderConfiguration(newestVideoConfig())
            it.enableVideo()
            it.startPreview()
            it.enableAudio()
            // Low-quality simulcast stream: 320x180 at 15 fps with a bitrate of 140, sent next to
            // the main stream.
            val streamConfig = SimulcastStreamConfig().apply {
                bitrate = 140
                framerate = 15
                dimensions =
                    VideoEncoderConfiguration.VideoDimensions(320, 180)
            }
            it.enableDualStreamMode(true, streamConfig)
            channelMediaOptions.clientRoleType =
                Constants.CLIENT_ROLE_BROADCASTER
            channelMediaOptions.channelProfile =
                Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
            Log.d("LS-AGORA_ENGINE", "join  channelName: $channelName uid : $uid ")
            var localVideo = prepareRtcVideo(uid, true, config.userName)
            displayVideoPreview(
                localVideo,
                uid,
                true)
            // Reports success only after the local view is displayed; a null engine reports false
            // and touches no views.
            prepareNotifier(true)
        } ?: prepareNotifier(false)

    }

    override fun performStart(config: StreamConfig) {
        Log.d("LS-AGORA_ENGINE", "performStart")
        rtcEngine?.also {
            // Uses token, channel and uid from the current config with the options from prepare.
            // The return value is ignored, so the outcome arrives through rtcHandler's connection
            // callbacks.
            it.joinChannel(
                token,
                channelName,
                uid,
                channelMediaOptions
            )

        }

    }

    override fun performStop() {
        Log.d("LS-AGORA_ENGINE", "performStop")
        // Demotes to audience before the local canvas is detached and the channel is left, so
        // publishing stops first.
        rtcEngine?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        removeRtcVideo(uid, true)
        displayVideoPreview(
            null,
            uid, true)
        rtcEngine?.leaveChannel()
    }

    override fun performRelease() {
        Log.d("LS-AGORA_ENGINE", "performRelease")
        // RtcEngine.destroy() is static and frees the engine instance. Nulling the field then
        // turns every later engine call into a no-op.
        activeStreamerMgr.release()
        RtcEngine.destroy()
        rtcEngine = null
    }

    override fun performAddImageOverlay(location: ImageLocation) {
        val imageUri = location.path
        val options = WatermarkOptions()
        val appWith: Int = ScreenUtils.getScreenWidth()

        // Uses the short side of the landscape-normalised size. Example: screen width 1080 and
        // video 1280x720 give a ratio of 1.5, so an overlay at x=300 lands at 200; results are
        // truncated by toInt.
        val configWidth: Int = videoSize.height
        val ratio: Float = appWith.toFloat() / configWidth

        // Scale the overlay from screen coordinates to the encoded video size
        Log.e("performAddImageOverlay",
            "appWith: $appWith\n" +
                    "configWidth: $configWidth\n" +
                    "ratio: $ratio\n" +
                    " location.x: ${(location.x / ratio).toInt()} "
        )
        // Only the portrait position is set, which matches the fixed-portrait encoder orientation.
        options.positionInPortraitMode = WatermarkOptions.Rectangle(
            (location.x / ratio).toInt(),
            (location.y / ratio).toInt(),
            (location.width / ratio).toInt(),
            (location.height / ratio).toInt()
        )
        Log.e("performAddImageOverlay", "${GsonUtils.getGson().toJson(options)} ")
        rtcEngine?.addVideoWatermark(imageUri, options)
    }

    override fun performRemoveImageOverlay(location: ImageLocation) {
        // Clears every watermark; location is not used to select one.
        rtcEngine?.clearVideoWatermarks()
    }

    @Suppress("DEPRECATION")
    override fun enableMirrorModeForLocal(enabled: Boolean) {
        if (enabled) {
            rtcEngine?.setLocalRenderMode(
                Constants.RENDER_MODE_HIDDEN,
                Constants.VIDEO_MIRROR_MODE_DISABLED
            )
        } else {
            rtcEngine?.setLocalRenderMode(
                Constants.RENDER_MODE_HIDDEN,
                Constants.VIDEO_MIRROR_MODE_AUTO
            )
        }
    }

    private fun createRtcEngine(): RtcEngineEx? {
        val config = RtcEngineConfig().apply {
            mContext = context
            mAppId = appId
            // All engine callbacks are routed to rtcHandler, which is how connection, error and
            // stats events reach this client.
            mEventHandler = rtcHandler
        }
        return RtcEngineEx.create(config) as RtcEngineEx?
    }

    private fun newestVideoConfig(): VideoEncoderConfiguration {
        val newSize = videoSize
        // Dimensions come from videoSize, so they are always landscape-ordered, while the
        // orientation is fixed to portrait.
        val config = VideoEncoderConfiguration(
            VideoEncoderConfiguration.VideoDimensions(newSize.width, newSize.height),
            chooseFrameRate(),
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        )

        config.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
        return config
    }

    /**
     * Keeps the FRAME_RATE value closest to fps; on a tie minOf keeps the earlier accumulator.
     * Example: with fps 20, 24 beats 15 (distance 4 vs 5). !! would throw only for an empty enum.
     */
    private fun chooseFrameRate() = fps.let { reqFPS ->
        VideoEncoderConfiguration.FRAME_RATE.values().reduceOrNull { acc, frameRate ->
            minOf(acc, frameRate, Comparator { a, b ->
                // (Compare frame rates to requested FPS)
                abs(reqFPS - a.value).compareTo(abs(reqFPS - b.value))
            })
        }
    }!!

    private fun prepareRtcVideo(uid: Int, local: Boolean, userName: String): PremiumVideoHolder {
        val videoHolder = PremiumVideoHolder(context)
        // The canvas binds the holder's surface to uid with hidden render mode. Putting it on the
        // media overlay layer lets it draw above other video surfaces.
        val videoCanvas =
            VideoCanvas(videoHolder.canvas, VideoCanvas.RENDER_MODE_HIDDEN, uid)
        videoHolder.canvas.setZOrderMediaOverlay(true)

        if (local) {
            rtcEngine?.setupLocalVideo(videoCanvas)
        } else {
            rtcEngine?.setupRemoteVideo(videoCanvas)
        }
        videoHolder.onUpdateUserName(userName)
        return videoHolder
    }

    private fun removeRtcVideo(uid: Int, local: Boolean) {
        uid.also {
            if (local) {
                // Local detach passes null; a remote user is detached with a canvas that has no
                // view but keeps that uid.
                rtcEngine?.setupLocalVideo(null)
            } else {
                rtcEngine?.setupRemoteVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            }
        }

    }

    /**
     * logic handle user join callback
     */
    override fun onUserJoin(user: LiveStreamActiveStreamer) {
        /**
         * normal process user join
         */
        activeStreamerMgr.onUserJoin(user)

    }

    /**
     * logic handle user leave callback
     */
    override fun onUserLeave(user: LiveStreamActiveStreamer) {
        handleUserLeave(user.uid)
    }

    override fun onNormalMalUserJoin(user: LiveStreamActiveStreamer) {
        /**
         * show user normal joiner
         */
        if (!checkUserCouldJoin(user.uid)) return
        handler.post {
            addUserView(user)
        }

    }

    /**
     * check and return user could show and update member count
     */
    private fun checkUserCouldJoin(uid: Int): Boolean {
        if (!currentState.isBroadcasting) {
            //not in streaming, user will not be added to ui
            return false
        }
        // A uid that already has a view returns false, so a duplicate join adds no second view.
        return !checkIfUserIsExsit(uid)
    }

    private fun addUserView(user: LiveStreamActiveStreamer) {
        val prepareRtcVideo = prepareRtcVideo(user.uid, false, user.userName ?: "")
        // The new view starts muted when the manager has video off for that user, so a join with
        // the camera off shows the muted state at once.
        prepareRtcVideo.handleOnMuted(
            !activeStreamerMgr.getVideoEnableState(user.uid)
        )
        displayVideoPreview(
            prepareRtcVideo,
            user.uid,
            false
        )

    }

    private fun handleUserLeave(leavedUid: Int) {
        logger.i("handleUserLeave $leavedUid")
        // The manager is updated for every uid, including the broadcaster's own. Views are only
        // removed for other users.
        activeStreamerMgr.onUserLeave(leavedUid)
        if (leavedUid == uid) {
            //user broadcaster self leave, return
            return
        }
        handler.post {
            removeRtcVideo(leavedUid, false)
            displayVideoPreview(null, leavedUid, false)
        }
    }

    override fun handleUserListUpdate(list: List<LiveStreamActiveStreamer>) {
        Log.d("LS-AGORA_ENGINE", "handleUserListUpdate")
        // The manager rebuilds its list against the current container, and then every video view
        // is refreshed.
        activeStreamerMgr.handleUserListUpdate(list, container)
        activeStreamerMgr.updateAllVideoView();
    }

    override fun onUpdateUserName(uid: Int, newName: String) {
        activeStreamerMgr.handleSingleNameUpdate(uid, newName, container)
    }

    internal fun handleOnVideoMuted(uid: Int, muted: Boolean) {
        // Does nothing without a container. runCatching swallows any failure, including a view
        // that is not a PremiumVideoHolder.
        container?.let {
            handler.post {
                val rVideoView = it.getVideoViewByUid(uid)
                rVideoView?.runCatching {
                    Log.d("LS-AGORA_ENGINE", "onUserMuteVideo video state is $muted")
                    (this as PremiumVideoHolder).handleOnMuted(muted)
                }
            }
        }
    }

    override val clientType: ClientType
        get() = ClientType.PREMIUM
}
