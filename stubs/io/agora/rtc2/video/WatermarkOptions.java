// Stand-in for io.agora.rtc2.video.WatermarkOptions (Agora RTC SDK, not served here): where a watermark goes in
// the encoded video.
package io.agora.rtc2.video;

public class WatermarkOptions {
    public Rectangle positionInPortraitMode;

    public static class Rectangle {
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        public Rectangle(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
