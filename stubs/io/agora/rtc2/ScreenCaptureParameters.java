// Stand-in for io.agora.rtc2.ScreenCaptureParameters (Agora RTC SDK, not served here).
package io.agora.rtc2;

public class ScreenCaptureParameters {
    public boolean captureAudio;
}
