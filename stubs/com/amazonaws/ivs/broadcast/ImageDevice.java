// Stand-in for com.amazonaws.ivs.broadcast.ImageDevice (Amazon IVS broadcast SDK, not served here): a video
// device whose preview view the stand-in hands out; it shows no frames.
package com.amazonaws.ivs.broadcast;

public interface ImageDevice extends Device {

    ImagePreviewView getPreviewView(BroadcastConfiguration.AspectMode aspectMode);
}
