/*
 * Runs a video call on the Agora RtcEngine. performPrepare creates and configures the engine and
 * puts the local camera view in the small preview container. performStart joins the channel using
 * the shared targetChannelMediaOptions, and performStop and performRelease unbind the views, leave
 * the channel and destroy the engine. rtcHandler turns engine callbacks into dispatched client
 * events, fills the big preview with a remote user and drives remoteUserOnlineFlow. The
 * microphone, camera, beauty and screen-sharing controllers all go through execute, which returns
 * false while no engine exists, so they only act between prepare and release.
 */
package com.zendevia.oto.vcc

import android.app.Application
import android.util.Size
import android.view.TextureView
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.vcc.widget.PreviewContainer
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.ScreenCaptureParameters
import io.agora.rtc2.video.BeautyOptions
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.VideoEncoderConfiguration.FRAME_RATE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class VideoCallClientImpl(
    context: Application,
    scope: CoroutineScope,
    provider: VideoCallConfigProvider
) : BaseVideoCallClient(context, scope, provider) {
    /**
     * Assigned in performPrepare and cleared in performRelease; while it is null every execute
     * call returns false.
     */
    private var rtcEngine: RtcEngine? = null

    /**
     * Set true when any other uid joins and false when any other uid goes offline, so it follows
     * the latest join or offline event rather than counting users.
     */
    private val _remoteUserOnlineFlow = MutableStateFlow(false)
    override val remoteUserOnlineFlow: StateFlow<Boolean> = _remoteUserOnlineFlow.asStateFlow()

    /**
     * One mutable instance used both by joinChannel in performStart and by the screen-sharing
     * controller, which changes it in place and resends it, so a later join publishes whatever
     * track mix was last set.
     */
    internal val targetChannelMediaOptions: ChannelMediaOptions = ChannelMediaOptions().apply {
        clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        channelProfile = 0

        publishCameraTrack = true
        publishMicrophoneTrack = true
        autoSubscribeAudio = true
        autoSubscribeVideo = true
    }

    /**
     * Changed only when the engine accepts a capture direction or a camera switch, so it matches
     * the camera that is actually in use.
     */
    internal var currentLensFacing: LensFacing = LensFacing.FRONT

    /**
     * The uid whose view fills the big container; it is cleared only when that uid goes offline
     * and its remote canvas is unbound.
     */
    private var bigPreviewUid: Int? = null

    private val rtcHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(
            speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            // Only the local speaker's entry (uid 0) is forwarded; callbacks without a local entry
            // are ignored, and the volume is passed with its 0..255 bounds.
            val volume =
                speakers?.firstOrNull { it.uid == UID_LOCAL }?.volume
            if (volume != null)
                updateAudioVolume(volume, 0, 255)
        }

        override fun onError(err: Int) {
            super.onError(err)
            logger.e { "onError: $err" }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            logger.w { "onConnectionStateChanged: $state, $reason" }
            // States that toClientEvent does not map give null and are only logged.
            toClientEvent(state, reason)?.let { dispatchEvent(it) }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            logger.i { "onUserJoined: uid=$uid, elapsed: $elapsed" }
            // Called for every joined uid; addRemotePreview itself rejects our own uid.
            addRemotePreview(uid)
            // 互动用户接入，一旦有互动用户接入视为其他主播接入
            if (uid != this@VideoCallClientImpl.uid) {
                dispatchEvent(VideoCallClient.Event.RemoteUserJoined(uid))
                _remoteUserOnlineFlow.value = true
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            logger.w { "onUserOffline: uid=$uid, reason=$reason" }
            // removeRemotePreview also ignores our own uid and only clears the big view if this
            // uid is the one shown there.
            removeRemotePreview(uid)
            // 互动用户离开，视为其他主播离开
            if (uid != this@VideoCallClientImpl.uid) {
                dispatchEvent(
                    VideoCallClient.Event.RemoteUserOffline(
                        uid,
                        "remote user offline: uid=$uid, reason=$reason"
                    )
                )
                _remoteUserOnlineFlow.value = false
            }
        }

        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            super.onUserMuteVideo(uid, muted)
            logger.w { "onUserMuteVideo: uid=$uid, muted=$muted" }
            if (this@VideoCallClientImpl.uid != uid) {
                // The cover is changed on the main thread and applies to the big container
                // whichever remote uid sent the mute.
                launch { previewContainer?.setBigCoverVisible(muted) }
                dispatchEvent(VideoCallClient.Event.RemoteUserMuteVideo(uid, muted))
            }

        }

        override fun onPermissionError(permission: Int) {
            super.onPermissionError(permission)
            // 2: screen capture permission
            if (permission == 2)
                // The controller is switched off on the main thread so its state follows the
                // refused capture permission.
                scope.launch(Dispatchers.Main) {
                    screenSharingController.setEnabled(false)
                }
        }

    }

    override val microphoneController: MicrophoneController by lazy {
        object : MicrophoneController() {
            override suspend fun performEnabled(enabled: Boolean): Boolean {
                // Both calls must succeed, and the mute is skipped if enableLocalAudio fails. For
                // example, enabled=false calls enableLocalAudio(false) and then
                // muteLocalAudioStream(true).
                return execute { it.enableLocalAudio(enabled) } &&
                        execute { it.muteLocalAudioStream(!enabled) }
            }

            override suspend fun performMonitorVolumeEnabled(enabled: Boolean): Boolean {
                return execute {
                    // Reports every 200 ms when enabled, and an interval of 0 turns reporting off;
                    // smoothing is 3 and voice activity detection is not requested.
                    it.enableAudioVolumeIndication(
                        if (enabled) 200 else 0,
                        3,
                        false
                    )
                }
            }
        }
    }

    override val cameraController: CameraController by lazy {
        object : CameraController() {
            override suspend fun performEnabled(enabled: Boolean): Boolean {
                // The camera is turned on or off first, then the preview is started or stopped.
                // The small cover is shown while the camera is disabled, but only if both steps
                // succeeded.
                val result = execute { it.enableLocalVideo(enabled) } &&
                        execute { it.enablePreview(enabled) }
                if (result) previewContainer?.setSmallCoverVisible(!enabled)
                return result
            }

            override suspend fun performLensFacing(facing: LensFacing): Boolean {
                // switchCamera flips between the two cameras, so it is called only when the
                // requested facing differs from currentLensFacing. A disabled camera refuses and
                // leaves the facing unchanged.
                if (!isEnabled) return false
                if (currentLensFacing == facing) return true
                val result = execute { it.switchCamera() }
                if (result) {
                    currentLensFacing = facing
                }
                return result
            }
        }
    }

    override val beautyFilterController: BeautyFilterController by lazy {
        object : BeautyFilterController() {
            /**
             * The same default options instance is sent on every toggle.
             */
            val beautyOptions = BeautyOptions()

            override suspend fun performEnabled(enabled: Boolean): Boolean {
                return execute { it.setBeautyEffectOptions(enabled, beautyOptions) }
            }
        }
    }

    override val screenSharingController: ScreenSharingController by lazy {
        object : BaseScreenSharingController(cameraController) {
            private val screenCaptureParameters = ScreenCaptureParameters().apply {
                captureAudio = true
            }

            override suspend fun startScreenCapture(): Boolean {
                // Capture must start before the published tracks change from camera to screen; if
                // the capture fails, the options stay as they were.
                return execute {
                    it.startScreenCapture(screenCaptureParameters)
                } && execute {
                    targetChannelMediaOptions.apply {
                        publishScreenCaptureVideo = true
                        publishScreenCaptureAudio = true
                        publishCameraTrack = false
                    }
                    it.updateChannelMediaOptions(targetChannelMediaOptions)
                }
            }

            override suspend fun stopScreenCapture(): Boolean {
                // Capture is stopped first, and only then does publishing change back to the
                // camera track.
                return execute { it.stopScreenCapture() } && execute {
                    targetChannelMediaOptions.apply {
                        publishScreenCaptureVideo = false
                        publishScreenCaptureAudio = false
                        publishCameraTrack = true // 恢复摄像头推流
                    }
                    it.updateChannelMediaOptions(targetChannelMediaOptions)
                }
            }

            /**
             * Follows isStreaming of the controller state. Because sharing starts eagerly, it is
             * false until the first state arrives.
             */
            override val availableFlow = stateFlow.map { it.isStreaming }.stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

        }

    }

    /**
     * Builds the engine, sets the capture direction and format before enableVideo and
     * startPreview, and then sets the encoder. Returns false at once if the engine cannot be
     * created. The local view is attached even when the enable chain fails.
     */
    override suspend fun performPrepare(
        container: PreviewContainer,
        config: VideoCallConfig,
        owner: LifecycleOwner
    ): Boolean {
        logger.d { "performPrepare: $config" }
        rtcEngine = createRtcEngine() ?: return false
        // Set default camera direction
        val facing = videoCallConfig!!.defaultLensFacing
        val ret = rtcEngine!!.setCameraCapturerConfiguration(
            CameraCapturerConfiguration(
                facing.toCameraDirection(),
                CameraCapturerConfiguration.CaptureFormat(
                    targetVideoSize.width,
                    targetVideoSize.height,
                    targetFrameRate.value
                )
            )
        )
        // The facing is recorded only if the engine accepted the capturer configuration; otherwise
        // it keeps its previous value.
        if (ret == INVOKE_SUCCEED) currentLensFacing = facing
        rtcEngine!!.setVideoEncoderConfiguration(newestVideoConfig())
        // 初始化直播推流参数
        val result = rtcEngine!!.enableVideo() == INVOKE_SUCCEED &&
                rtcEngine!!.startPreview() == INVOKE_SUCCEED &&
                rtcEngine!!.enableAudio() == INVOKE_SUCCEED
        container.attachPreviewToSmallContainer(prepareRtcVideo(uid, true))
        return result
    }

    override suspend fun performStart(): Boolean {
        // Uses the token, channel id and uid from the current config together with the shared
        // media options.
        return execute { it.joinChannel(token, channelId, uid, targetChannelMediaOptions) }
    }

    override suspend fun performStop(): Boolean {
        // The views are detached before the engine calls, so they leave the containers even if a
        // later step fails.
        previewContainer?.detachPreviewFromBigContainer()
        previewContainer?.detachPreviewFromSmallContainer()
        // Switching to audience stops publishing first, then the local canvas is unbound and the
        // channel left. If one step fails, the steps after it are skipped.
        return execute { it.setClientRole(Constants.CLIENT_ROLE_AUDIENCE) } &&
                removeRtcVideo(uid, true) && execute { it.leaveChannel() }
    }

    override fun performRelease(): Boolean {
        // The leaveChannel result is ignored, and RtcEngine.destroy runs even when no engine was
        // created, so release always reports true.
        rtcEngine?.apply {
            leaveChannel()
            rtcEngine = null
        }
        RtcEngine.destroy()
        return true
    }

    private val appId
        get() = videoCallConfig!!.appId
    private val uid
        get() = videoCallConfig!!.uid
    private val token
        get() = videoCallConfig!!.token
    private val channelId
        get() = videoCallConfig!!.channelId

    /**
     * Puts the longer side first. For example, a configured 720x1280 becomes 1280x720, and so does
     * 1280x720.
     */
    private val targetVideoSize: Size
        get() {
            val size = videoCallConfig!!.videoConfig.size
            return Size(
                max(size.width, size.height),
                min(size.width, size.height)
            )
        }

    private val targetFrameRate: FRAME_RATE
        get() {
            val value = videoCallConfig!!.videoConfig.frameRate
            // Picks the FRAME_RATE constant closest to the configured rate. If the config asks for
            // 20 and the constants nearby are 15 and 24, 24 wins (distance 4 against 5). On a tie
            // the earlier constant wins. The enum is never empty, so the !! holds.
            return FRAME_RATE.values().minByOrNull { abs(value - it.value) }!!
        }

    private fun createRtcEngine(): RtcEngine? {
        // Wires rtcHandler in as the event handler, so every callback above comes from this
        // engine. Only error-level engine logs are kept.
        val engineConfig = RtcEngineConfig()

        engineConfig.apply {
            mContext = context
            mAppId = appId
            mEventHandler = rtcHandler
            mLogConfig = RtcEngineConfig.LogConfig().apply {
                level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_ERROR)
            }
        }
        return RtcEngine.create(engineConfig)
    }

    private fun newestVideoConfig(): VideoEncoderConfiguration {
        // Encodes at targetVideoSize and targetFrameRate, with the orientation fixed to portrait
        // and automatic mirroring.
        return VideoEncoderConfiguration(
            with(targetVideoSize) { VideoEncoderConfiguration.VideoDimensions(width, height) },
            targetFrameRate,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
            VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
        )
    }

    private fun prepareRtcVideo(uid: Int, local: Boolean): View {
        // Hidden render mode crops the video to fill the TextureView. The setup result is ignored,
        // and the view is returned either way.
        val textureView = TextureView(context)
        val videoCanvas = VideoCanvas(
            textureView,
            VideoCanvas.RENDER_MODE_HIDDEN,
            uid
        )
        if (local) execute { it.setupLocalVideo(videoCanvas) }
        else execute { it.setupRemoteVideo(videoCanvas) }
        return textureView
    }

    private fun removeRtcVideo(
        uid: Int,
        local: Boolean
    ): Boolean {
        // A local canvas is unbound with null. A remote one is unbound with a canvas that has a
        // null view for that uid.
        return if (local) {
            execute { it.setupLocalVideo(null) }
        } else {
            execute {
                it.setupRemoteVideo(
                    VideoCanvas(
                        null,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        uid
                    )
                )
            }
        }
    }

    private fun addRemotePreview(uid: Int): Boolean {
        val container = previewContainer ?: return false
        // Only while streaming, only for another user and only if the big container is empty. This
        // means the first remote user to join takes the big view and later joiners get none.
        if (currentState.isStreaming && uid != this.uid && !container.hasBigPreview()) {
            // The view is created and bound on the calling thread, while the container changes run
            // on the main thread.
            val view = prepareRtcVideo(uid, false)
            bigPreviewUid = uid
            launch {
                container.hideBigCover()
                container.attachPreviewToBigContainer(view)
            }
            return true
        }
        return false
    }

    private fun removeRemotePreview(uid: Int): Boolean {
        // Our own uid is never treated as remote. The cover is shown and the view detached only if
        // unbinding the remote canvas succeeded and this uid is the one shown in the big container.
        return uid != this.uid && removeRtcVideo(uid, false).also {
            if (it && uid == bigPreviewUid) {
                bigPreviewUid = null
                launch {
                    previewContainer?.let { container ->
                        container.showBigCover()
                        container.detachPreviewFromBigContainer()
                    }
                }
            }
        }
    }

    /**
     * Engine calls return 0 on success; a missing engine counts as failure.
     */
    internal fun execute(block: (rtcEngine: RtcEngine) -> Int): Boolean {
        return this.rtcEngine?.let { block(it) == INVOKE_SUCCEED } ?: false
    }

    /**
     * Fire-and-forget dispatch to the main thread for preview container work triggered from engine
     * callbacks and controllers.
     */
    private fun launch(block: () -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }

    companion object {
        /**
         * The uid under which the engine reports the local speaker in volume callbacks.
         */
        @Deprecated("")
        const val UID_LOCAL = 0

        /**
         * The return code that engine calls give on success; execute and performPrepare compare
         * against it.
         */
        @Deprecated("")
        const val INVOKE_SUCCEED = 0

        /**
         * Disconnected and failed states carry the engine reason code. Connecting and reconnecting
         * both map to Connecting, and any other state gives null.
         */
        private fun toClientEvent(connectionState: Int, reason: Int): VideoCallClient.Event? {
            return when (connectionState) {
                Constants.CONNECTION_STATE_DISCONNECTED ->
                    VideoCallClient.Event.Disconnected("Agora reason=$reason")
                Constants.CONNECTION_STATE_FAILED ->
                    VideoCallClient.Event.Error("Agora reason=$reason")
                Constants.CONNECTION_STATE_CONNECTING,
                Constants.CONNECTION_STATE_RECONNECTING ->
                    VideoCallClient.Event.Connecting("reason=$reason")
                Constants.CONNECTION_STATE_CONNECTED ->
                    VideoCallClient.Event.Connected()
                else -> null
            }
        }

        @JvmSynthetic
        private fun LensFacing.toCameraDirection(): CameraCapturerConfiguration.CAMERA_DIRECTION =
            if (this == LensFacing.FRONT) CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
            else CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR

        /**
         * Turns the enable flag into a start or stop preview call and returns its code, so it can
         * be passed to execute.
         */
        @JvmSynthetic
        internal fun RtcEngine.enablePreview(enabled: Boolean): Int =
            if (enabled) startPreview() else stopPreview()

    }


}
