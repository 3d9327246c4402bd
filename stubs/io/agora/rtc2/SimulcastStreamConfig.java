// Stand-in for io.agora.rtc2.SimulcastStreamConfig (Agora RTC SDK, not served here): the low-quality stream of
// dual-stream mode.
package io.agora.rtc2;

import io.agora.rtc2.video.VideoEncoderConfiguration;

public class SimulcastStreamConfig {
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public int bitrate;
    public int framerate;
}
