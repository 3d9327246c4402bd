// Stand-in for com.amazonaws.ivs.broadcast.SurfaceSource (Amazon IVS broadcast SDK, not served here): a custom
// image input that the app draws into through its surface; the stand-in reads nothing from it.
package com.amazonaws.ivs.broadcast;

import android.view.Surface;

public interface SurfaceSource extends ImageDevice {

    Surface getInputSurface();
}
