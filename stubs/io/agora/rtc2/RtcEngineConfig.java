// Stand-in for io.agora.rtc2.RtcEngineConfig (Agora RTC SDK, not served here): what the stand-in engine is
// created with.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public int level;
    }
}
