// Stand-in for io.agora.rtc2.video.BeautyOptions (Agora RTC SDK, not served here): the SDK's default beauty
// options.
package io.agora.rtc2.video;

public class BeautyOptions {
}
