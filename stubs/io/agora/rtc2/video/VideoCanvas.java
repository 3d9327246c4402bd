// Stand-in for io.agora.rtc2.video.VideoCanvas (Agora RTC SDK, not served here): the view a user's video is
// bound to; the stand-in engine draws nothing into it.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
