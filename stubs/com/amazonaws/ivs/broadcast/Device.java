// Stand-in for com.amazonaws.ivs.broadcast.Device (Amazon IVS broadcast SDK, not served here): a camera,
// microphone or custom source as the stand-in session attaches it, named by its descriptor.
package com.amazonaws.ivs.broadcast;

public interface Device {

    Descriptor getDescriptor();

    class Descriptor {
        public enum DeviceType { CAMERA, MICROPHONE, USER_IMAGE }

        public enum Position { FRONT, BACK, UNKNOWN }

        public final String deviceId;
        public final DeviceType type;
        public final Position position;

        Descriptor(String deviceId, DeviceType type, Position position) {
            this.deviceId = deviceId;
            this.type = type;
            this.position = position;
        }

        @Override
        public String toString() {
            return "Descriptor{deviceId=" + deviceId + ", type=" + type + ", position=" + position + "}";
        }
    }
}
