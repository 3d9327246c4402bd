// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the view a preview is shown in; the stand-in camera has no frames,
// so it stays empty.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** The provider a preview is given; the stand-in camera asks it for no surface. */
    val surfaceProvider = Preview.SurfaceProvider { }
}
