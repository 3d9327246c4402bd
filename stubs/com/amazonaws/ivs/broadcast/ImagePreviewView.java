// Stand-in for com.amazonaws.ivs.broadcast.ImagePreviewView (Amazon IVS broadcast SDK, not served here): the
// preview of a device or of the mixer. It renders no video; mirroring flips the view horizontally.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.view.View;

public class ImagePreviewView extends View {
    private boolean mirrored;

    ImagePreviewView(Context context) {
        super(context);
    }

    public boolean getMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        setScaleX(mirrored ? -1f : 1f);
    }
}
