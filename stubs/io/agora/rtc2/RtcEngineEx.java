// Stand-in for io.agora.rtc2.RtcEngineEx (Agora RTC SDK, not served here): the engine type RtcEngine.create
// hands out; see RtcEngine.
package io.agora.rtc2;

public class RtcEngineEx extends RtcEngine {
    RtcEngineEx(RtcEngineConfig config) {
        super(config);
    }
}
