// Stand-in for io.agora.rtc2.video.VideoEncoderConfiguration (Agora RTC SDK, not served here): the encoder
// settings, with the SDK's frame rates.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1), FRAME_RATE_FPS_7(7), FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24), FRAME_RATE_FPS_30(30), FRAME_RATE_FPS_60(60);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only fixed portrait exists in this stub; the SDK's ORIENTATION_MODE also has adaptive and
     * fixed-landscape modes.
     */
    public enum ORIENTATION_MODE { ORIENTATION_MODE_FIXED_PORTRAIT }

    /**
     * Only auto exists in this stub; the SDK's MIRROR_MODE_TYPE also has enabled and disabled
     * modes.
     */
    public enum MIRROR_MODE_TYPE { MIRROR_MODE_AUTO }

    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;
    public MIRROR_MODE_TYPE mirrorMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this(dimensions, frameRate, bitrate, orientationMode, MIRROR_MODE_TYPE.MIRROR_MODE_AUTO);
    }

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode, MIRROR_MODE_TYPE mirrorMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
        this.mirrorMode = mirrorMode;
    }
}
