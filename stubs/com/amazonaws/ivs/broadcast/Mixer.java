// Stand-in for com.amazonaws.ivs.broadcast.Mixer (Amazon IVS broadcast SDK, not served here): the session's
// mixer, keeping which device is bound to which configured slot. It composes no video.
package com.amazonaws.ivs.broadcast;

import java.util.LinkedHashMap;
import java.util.Map;

public class Mixer {
    private final BroadcastSession session;
    private final Map<String, Device> bindings = new LinkedHashMap<>();

    Mixer(BroadcastSession session) {
        this.session = session;
    }

    /**
     * Binds an attached device (or a source the session made) to a slot of the configuration, in place of the
     * device the slot held; false for a slot the configuration doesn't name or a device the session doesn't hold.
     */
    public synchronized boolean bind(Device device, String slotName) {
        if (device == null || !session.holds(device) || !session.hasSlot(slotName)) {
            return false;
        }
        bindings.values().remove(device);
        bindings.put(slotName, device);
        return true;
    }

    synchronized String slotOf(Device device) {
        for (Map.Entry<String, Device> entry : bindings.entrySet()) {
            if (entry.getValue() == device) return entry.getKey();
        }
        return null;
    }

    /**
     * False when the device was bound to no slot.
     */
    public synchronized boolean unbind(Device device) {
        return device != null && bindings.values().remove(device);
    }
}
