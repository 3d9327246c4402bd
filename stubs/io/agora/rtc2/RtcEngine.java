// Stand-in for io.agora.rtc2.RtcEngine (Agora RTC SDK, not served here). A plain engine that sends no media. The
// engines of this process meet in in-process channels by name: a join reports CONNECTING, CONNECTED and the join
// to the joiner (FAILED without a network), each broadcaster in the channel is reported to the others as a user
// who joined, and leaving or turning audience reports it as offline; mutes are reported to the others. Callbacks
// come on the main thread. Calls return 0, or the SDK's negative error code.
package io.agora.rtc2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.WatermarkOptions;

/**
 * Keeps every engine in a static list and each channel's members in a static map, both guarded by
 * the class lock. The SDK supports one engine per app, but here each successful create adds
 * another engine, so several engines of one process can meet in a channel.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int USER_OFFLINE_BECOME_AUDIENCE = 2;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_JOIN_FAILED = 4;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    private static final List<RtcEngine> engines = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private long joinedAt;
    private boolean videoMuted;
    private boolean audioMuted;
    private boolean localVideoEnabled = true;
    private boolean videoEnabled;
    private CameraCapturerConfiguration.CAMERA_DIRECTION cameraDirection =
            CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT;

    RtcEngine(RtcEngineConfig config) {
        context = config.mContext;
        handler = config.mEventHandler;
    }

    /**
     * A new engine of the process; null without a context or an app id.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            return null;
        }
        RtcEngine engine = new RtcEngineEx(config);
        engines.add(engine);
        return engine;
    }

    /**
     * Destroys the engines of the process, each leaving its channel first.
     */
    public static void destroy() {
        List<RtcEngine> all;
        synchronized (RtcEngine.class) {
            all = new ArrayList<>(engines);
            engines.clear();
        }
        for (RtcEngine engine : all) {
            engine.leaveChannel();
            engine.destroyed = true;
        }
    }

    public static String getErrorDescription(int error) {
        switch (Math.abs(error)) {
            case 2: return "invalid argument";
            case 7: return "not initialized";
            case 17: return "join channel rejected";
            default: return "error " + Math.abs(error);
        }
    }

    /**
     * The token is ignored here, so any value joins, null included; the SDK fails the join on a
     * missing or invalid token when the project requires tokens.
     */
    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (channelId == null || channelId.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        if (options != null && options.clientRoleType != null) {
            role = options.clientRoleType;
        } else if (options != null && options.channelProfile != null && options.channelProfile == 0) {
            role = Constants.CLIENT_ROLE_BROADCASTER;
        }
        joinedAt = SystemClock.elapsedRealtime();
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING));
        if (!networkConnected()) {
            post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_FAILED, CONNECTION_CHANGED_JOIN_FAILED));
            return 0;
        }
        this.uid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        this.channel = channelId;
        int self = this.uid;
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
        post(h -> h.onJoinChannelSuccess(channelId, self, elapsed()));
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channels.computeIfAbsent(channelId, name -> new ArrayList<>());
            for (RtcEngine other : members) {
                int otherUid = other.uid;
                // Broadcasters who are already in the channel reach the joiner with an elapsed of
                // 0, not the SDK's time since the local join.
                if (other.role == Constants.CLIENT_ROLE_BROADCASTER) post(h -> h.onUserJoined(otherUid, 0));
                if (role == Constants.CLIENT_ROLE_BROADCASTER) other.post(h -> h.onUserJoined(self, other.elapsed()));
            }
            members.add(this);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (channel == null) return 0;
        int self = uid;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) channels.remove(channel);
            if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                for (RtcEngine other : members) other.post(h -> h.onUserOffline(self, USER_OFFLINE_QUIT));
            }
        }
        channel = null;
        post(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            int self = uid;
            post(h -> h.onClientRoleChanged(oldRole, newRole, new ClientRoleOptions()));
            others(other -> other.post(h -> {
                if (newRole == Constants.CLIENT_ROLE_AUDIENCE) h.onUserOffline(self, USER_OFFLINE_BECOME_AUDIENCE);
                else h.onUserJoined(self, other.elapsed());
            }));
        }
        return 0;
    }

    public synchronized int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (options != null && options.clientRoleType != null) return setClientRole(options.clientRoleType);
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (videoMuted != muted) {
            videoMuted = muted;
            broadcast(h -> h.onUserMuteVideo(uid, muted));
        }
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (audioMuted != muted) {
            audioMuted = muted;
            broadcast(h -> h.onUserMuteAudio(uid, muted));
        }
        return 0;
    }

    public synchronized int enableLocalVideo(boolean enabled) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (localVideoEnabled != enabled) {
            localVideoEnabled = enabled;
            broadcast(h -> h.onUserEnableLocalVideo(uid, enabled));
        }
        return 0;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int enableVideo() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        videoEnabled = true;
        return 0;
    }

    public synchronized int enableAudio() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int startPreview() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int stopPreview() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    /**
     * Switches between the front and the rear camera; refused while video is off.
     */
    public synchronized int switchCamera() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (!videoEnabled || !localVideoEnabled) return ERR_NOT_INITIALIZED;
        cameraDirection = cameraDirection == CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
                ? CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR
                : CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT;
        return 0;
    }

    public synchronized int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (config == null) return ERR_INVALID_ARGUMENT;
        cameraDirection = config.cameraDirection;
        return 0;
    }

    /**
     * Only a null config is refused; the SDK applies the resolution, frame rate and bitrate that
     * the config carries.
     */
    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled, SimulcastStreamConfig config) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (canvas == null) return ERR_INVALID_ARGUMENT;
        return 0;
    }

    public synchronized int setLocalRenderMode(int renderMode, int mirrorMode) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    /**
     * Only the destroyed check applies. In the SDK this call makes the engine report
     * onAudioVolumeIndication at the given interval, which nothing in this class posts.
     */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    /**
     * Takes a watermark image from a file that exists.
     */
    public synchronized int addVideoWatermark(String url, WatermarkOptions options) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (url == null || options == null) return ERR_INVALID_ARGUMENT;
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        return new File(path).isFile() ? 0 : ERR_INVALID_ARGUMENT;
    }

    public synchronized int clearVideoWatermarks() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int startScreenCapture(ScreenCaptureParameters parameters) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int stopScreenCapture() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        return 0;
    }

    private interface Call {
        void on(IRtcEngineEventHandler handler);
    }

    private interface Visit {
        void on(RtcEngine engine);
    }

    /**
     * Callbacks go through the main looper here, but the SDK calls the handler on a thread of its
     * own. Handler code that touches views without switching threads works here and fails with the
     * SDK.
     */
    private void post(Call call) {
        if (handler != null) main.post(() -> call.on(handler));
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void others(Visit visit) {
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members == null) return;
            for (RtcEngine other : members) if (other != this) visit.on(other);
        }
    }

    /**
     * Reports a change of this broadcaster's stream to the others in the channel.
     */
    private void broadcast(Call call) {
        if (role == Constants.CLIENT_ROLE_BROADCASTER) others(other -> other.post(call));
    }

    private boolean networkConnected() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
