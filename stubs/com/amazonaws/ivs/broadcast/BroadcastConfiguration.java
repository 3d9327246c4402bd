// Stand-in for com.amazonaws.ivs.broadcast.BroadcastConfiguration (Amazon IVS broadcast SDK, not served here):
// the video settings and mixer slots a stand-in session is built with; the session binds devices only to the
// slots named here.
package com.amazonaws.ivs.broadcast;

import java.util.function.Function;

/**
 * Holds the video settings and mixer slots a session reads; in this stub none of them shapes any
 * encoding.
 */
public class BroadcastConfiguration {
    public enum AspectMode { FILL }

    public enum AutomaticBitrateProfile { FAST_INCREASE }

    public final Video video = new Video();
    public final Mixer mixer = new Mixer();

    public static class Vec2 {
        public final float x;
        public final float y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Video {
        private int initialBitrate;
        private int maxBitrate;
        private int minBitrate;
        private Vec2 size;
        private int targetFramerate;
        private boolean useAutoBitrate;
        private AutomaticBitrateProfile autoBitrateProfile;
        private boolean transparencyEnabled;

        public int getInitialBitrate() { return initialBitrate; }
        public void setInitialBitrate(int value) { initialBitrate = value; }
        public int getMaxBitrate() { return maxBitrate; }
        public void setMaxBitrate(int value) { maxBitrate = value; }
        public int getMinBitrate() { return minBitrate; }
        public void setMinBitrate(int value) { minBitrate = value; }
        public Vec2 getSize() { return size; }
        public void setSize(Vec2 value) { size = value; }
        public int getTargetFramerate() { return targetFramerate; }
        public void setTargetFramerate(int value) { targetFramerate = value; }
        public boolean getUseAutoBitrate() { return useAutoBitrate; }
        public void setUseAutoBitrate(boolean value) { useAutoBitrate = value; }
        public AutomaticBitrateProfile getAutoBitrateProfile() { return autoBitrateProfile; }
        public void setAutoBitrateProfile(AutomaticBitrateProfile value) { autoBitrateProfile = value; }
        public void enableTransparency(boolean enabled) { transparencyEnabled = enabled; }
    }

    public static class Mixer {
        public Slot[] slots = new Slot[0];

        /**
         * This stub's slot has no size setter, so getSize stays null; the SDK's slot can be given
         * a size, position and further layout settings.
         */
        public static class Slot {
            private AspectMode aspect;
            private int zIndex;
            private String name;
            private Device.Descriptor.DeviceType preferredVideoInput;
            private Vec2 size;

            public static Slot with(Function<Slot, Slot> mutator) {
                return mutator.apply(new Slot());
            }

            public AspectMode getAspect() { return aspect; }
            public void setAspect(AspectMode value) { aspect = value; }
            public int getZIndex() { return zIndex; }
            public void setZIndex(int value) { zIndex = value; }
            public String getName() { return name; }
            public void setName(String value) { name = value; }
            public Device.Descriptor.DeviceType getPreferredVideoInput() { return preferredVideoInput; }
            public void setPreferredVideoInput(Device.Descriptor.DeviceType value) { preferredVideoInput = value; }
            /** The slot's size in the video; null until one is set. */
            public Vec2 getSize() { return size; }
        }
    }
}
