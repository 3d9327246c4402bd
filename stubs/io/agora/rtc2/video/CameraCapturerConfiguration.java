// Stand-in for io.agora.rtc2.video.CameraCapturerConfiguration (Agora RTC SDK, not served here): which camera
// the stand-in engine takes as its own and at what format.
package io.agora.rtc2.video;

public class CameraCapturerConfiguration {
    public enum CAMERA_DIRECTION { CAMERA_REAR, CAMERA_FRONT }

    public final CAMERA_DIRECTION cameraDirection;
    public final CaptureFormat captureFormat;

    public CameraCapturerConfiguration(CAMERA_DIRECTION cameraDirection, CaptureFormat captureFormat) {
        this.cameraDirection = cameraDirection;
        this.captureFormat = captureFormat;
    }

    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int fps;

        public CaptureFormat(int width, int height, int fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
        }
    }
}
