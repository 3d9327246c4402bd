// Stand-in for io.agora.rtc2.IRtcEngineEventHandler (Agora RTC SDK, not served here): the engine's callbacks, each
// a no-op until overridden, and the report types they carry. The stand-in engine calls them on the main thread.
package io.agora.rtc2;

/**
 * Holds the callbacks that the engine posts to. Unlike the SDK's classes, RtcStats,
 * LocalAudioStats, RemoteAudioStats, AgoraFacePositionInfo, LastmileProbeResult, UplinkNetworkInfo
 * and DownlinkNetworkInfo have no fields here, so code that reads one of their fields builds only
 * against the SDK.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
    }

    public static class LocalAudioStats {
    }

    public static class RemoteAudioStats {
    }

    public static class LocalVideoStats {
        public int uid;
        public int sentBitrate;
        public int sentFrameRate;
        public int targetBitrate;
        public int targetFrameRate;
        public int captureFrameRate;
        public int captureFrameWidth;
        public int captureFrameHeight;
        public int regulatedCaptureFrameRate;
        public int regulatedCaptureFrameWidth;
        public int regulatedCaptureFrameHeight;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int qualityAdaptIndication;
        public int encodedBitrate;
        public int encodedFrameHeight;
        public int encodedFrameWidth;
        public int encodedFrameCount;
        public int txPacketLossRate;
        public int codecType;
        public int captureBrightnessLevel;
        public boolean dualStreamEnabled;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int frameLossRate;
        public int packetLossRate;
        public int totalFrozenTime;
        public int frozenRate;
        public int rxStreamType;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class AgoraFacePositionInfo {
    }

    public static class LastmileProbeResult {
    }

    public static class UplinkNetworkInfo {
    }

    public static class DownlinkNetworkInfo {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {}
    public void onClientRoleChangeFailed(int reason, int currentRole) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserStateChanged(int uid, int state) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onUserEnableLocalVideo(int uid, boolean enabled) {}
    public void onPermissionError(int permission) {}
    public void onActiveSpeaker(int uid) {}
    public void onRequestToken() {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onError(int err) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onNetworkTypeChanged(int type) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onLastmileQuality(int quality) {}
    public void onLastmileProbeResult(LastmileProbeResult result) {}
    public void onUplinkNetworkInfoUpdated(UplinkNetworkInfo info) {}
    public void onDownlinkNetworkInfoUpdated(DownlinkNetworkInfo info) {}
    public void onRtcStats(RtcStats stats) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onFirstLocalAudioFramePublished(int elapsed) {}
    public void onFirstLocalVideoFramePublished(Constants.VideoSourceType source, int elapsed) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {}
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState,
                                           int elapseSinceLastState) {}
    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState,
                                             int elapseSinceLastState) {}
    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState,
                                             int elapseSinceLastState) {}
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {}
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}
    public void onAudioRouteChanged(int routing) {}
    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {}
    public void onVideoSizeChanged(Constants.VideoSourceType source, int uid, int width, int height, int rotation) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
}
