// Stand-in for io.agora.rtc2.Constants (Agora RTC SDK, not served here): the constants the app passes to and
// reads from the stand-in engine, with the SDK's values.
package io.agora.rtc2;

public class Constants {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int QUALITY_UNKNOWN = 0;

    public static final int RENDER_MODE_HIDDEN = 1;

    public static final int VIDEO_MIRROR_MODE_AUTO = 0;
    public static final int VIDEO_MIRROR_MODE_DISABLED = 2;

    public enum VideoSourceType { VIDEO_SOURCE_CAMERA_PRIMARY }

    public enum LogLevel {
        LOG_LEVEL_ERROR(0x0004);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}
