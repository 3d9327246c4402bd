// Stand-in for com.amazonaws.ivs.broadcast.BroadcastSession (Amazon IVS broadcast SDK, not served here). A plain
// session that sends no media: it lists the device's cameras (CameraManager) and its microphone (the package
// manager's microphone feature), attaches them as devices, keeps the mixer's bindings, and reports on the main
// thread the states a real session reports: CONNECTING then CONNECTED on start with an rtmp(s) URL and a key while
// a network is up (else an error), DISCONNECTED on stop.
package com.amazonaws.ivs.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.ImageReader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a session's attached devices, image sources and mixer bindings and posts state changes on
 * the main thread, but in this stub it opens no camera or microphone, encodes nothing and sends
 * nothing to the endpoint, unlike the IVS broadcast SDK, which streams the mixed audio and video
 * over RTMPS. Devices attach at once from those the system lists, and start only checks the URL
 * form, the key and the network before reporting CONNECTED.
 */
public class BroadcastSession {

    public enum State { INVALID, DISCONNECTED, CONNECTING, CONNECTED, ERROR }

    /**
     * Only onStateChanged and onError are ever called in this stub; the SDK also calls the device,
     * audio-stats and transmission-stats callbacks.
     */
    public abstract static class Listener {
        public abstract void onStateChanged(State state);

        public abstract void onError(BroadcastException exception);

        public void onAudioStats(double peak, double rms) {
        }

        public void onDeviceAdded(Device.Descriptor descriptor) {
        }

        public void onDeviceRemoved(Device.Descriptor descriptor) {
        }

        public void onTransmissionStatsChanged(TransmissionStats statistics) {
        }
    }

    private static final String MICROPHONE_ID = "microphone";

    private final Context context;
    private final Listener listener;
    private final BroadcastConfiguration configuration;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Mixer mixer = new Mixer(this);
    private final List<Device> attached = new ArrayList<>();
    private final List<Device> sources = new ArrayList<>();
    private State state = State.DISCONNECTED;
    private boolean released;

    public BroadcastSession(Context context, Listener listener, BroadcastConfiguration configuration,
                            Device.Descriptor[] startDevices) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.configuration = configuration;
        if (startDevices != null) {
            for (Device.Descriptor descriptor : startDevices) attachDevice(descriptor, true, null);
        }
    }

    /**
     * The device's cameras, each by its facing, and its microphone when it has one.
     */
    public static Device.Descriptor[] listAvailableDevices(Context context) {
        List<Device.Descriptor> descriptors = new ArrayList<>();
        CameraManager manager = context.getSystemService(CameraManager.class);
        if (manager != null) {
            try {
                for (String id : manager.getCameraIdList()) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    Device.Descriptor.Position position =
                            facing != null && facing == CameraMetadata.LENS_FACING_FRONT ? Device.Descriptor.Position.FRONT
                                    : facing != null && facing == CameraMetadata.LENS_FACING_BACK ? Device.Descriptor.Position.BACK
                                    : Device.Descriptor.Position.UNKNOWN;
                    descriptors.add(new Device.Descriptor(id, Device.Descriptor.DeviceType.CAMERA, position));
                }
            } catch (Exception e) {
                // no camera service: no cameras
            }
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            descriptors.add(new Device.Descriptor(MICROPHONE_ID, Device.Descriptor.DeviceType.MICROPHONE,
                    Device.Descriptor.Position.UNKNOWN));
        }
        return descriptors.toArray(new Device.Descriptor[0]);
    }

    /**
     * Starts a network quality test against the endpoint; results come on the main thread.
     */
    public static BroadcastSessionTest recommendedVideoSettings(Context context, String endpoint, String streamKey,
                                                                TypedLambda<BroadcastSessionTest.Result> onNewResult) {
        return new BroadcastSessionTest(context.getApplicationContext(), endpoint, streamKey, onNewResult);
    }

    public boolean isReady() {
        return !released;
    }

    public Mixer getMixer() {
        return mixer;
    }

    public synchronized List<Device> listAttachedDevices() {
        return new ArrayList<>(attached);
    }

    public void attachDevice(Device.Descriptor descriptor, TypedLambda<Device> onComplete) {
        attachDevice(descriptor, true, onComplete);
    }

    /**
     * Opens the device at once and hands it over on the main thread; with bindToPreference it also takes the first
     * free slot that prefers its type.
     */
    public void attachDevice(Device.Descriptor descriptor, boolean bindToPreference, TypedLambda<Device> onComplete) {
        Device device = open(descriptor);
        if (device != null && bindToPreference) {
            for (BroadcastConfiguration.Mixer.Slot slot : configuration.mixer.slots) {
                if (slot.getPreferredVideoInput() == descriptor.type) {
                    mixer.bind(device, slot.getName());
                    break;
                }
            }
        }
        if (device != null && onComplete != null) main.post(() -> onComplete.op(device));
    }

    public void detachDevice(Device device) {
        if (device != null) detachDevice(device.getDescriptor());
    }

    public synchronized void detachDevice(Device.Descriptor descriptor) {
        Device device = find(descriptor);
        if (device != null) {
            attached.remove(device);
            mixer.unbind(device);
        }
    }

    /**
     * Closes the attached device of the first descriptor, opens the second one in its slot and hands it over.
     */
    public void exchangeDevices(Device.Descriptor from, Device.Descriptor to, TypedLambda<Device> onComplete) {
        Device old = find(from);
        if (old == null) return;
        String slot = mixer.slotOf(old);
        detachDevice(from);
        Device device = open(to);
        if (device == null) return;
        if (slot != null) mixer.bind(device, slot);
        if (onComplete != null) main.post(() -> onComplete.op(device));
    }

    /**
     * Runs the task on the main thread after the device changes asked for before it.
     */
    public void awaitDeviceChanges(Runnable task) {
        main.post(task);
    }

    /**
     * Frames drawn into this source's surface are never read or mixed in this stub; in the SDK
     * they become part of the broadcast.
     */
    public synchronized SurfaceSource createImageInputSource() {
        Source source = new Source(new Device.Descriptor("user_image_" + sources.size(),
                Device.Descriptor.DeviceType.USER_IMAGE, Device.Descriptor.Position.UNKNOWN));
        sources.add(source);
        return source;
    }

    /**
     * The preview of the mixed output.
     */
    public ImagePreviewView getPreviewView(BroadcastConfiguration.AspectMode aspectMode) {
        // The view is new on each call and tied to no output, so it shows nothing, unlike the
        // SDK's preview of the mixed video.
        return new ImagePreviewView(context);
    }

    /**
     * CONNECTED is posted right after the local checks with no connection made, whereas the SDK
     * reports it only once the server takes the stream; an unreachable or rejecting server
     * therefore never yields an error here.
     */
    public void start(String endpoint, String streamKey) {
        if (released) return;
        setState(State.CONNECTING);
        BroadcastException error = null;
        if (endpoint == null || !endpoint.matches("rtmps?://.+") || streamKey == null || streamKey.isEmpty()) {
            error = new BroadcastException(10100, BroadcastException.ErrorType.INVALID_PARAMETER,
                    "invalid endpoint or stream key");
        } else if (!networkConnected(context)) {
            error = new BroadcastException(10400, BroadcastException.ErrorType.NETWORK_UNREACHABLE,
                    "network unreachable");
        }
        if (error == null) {
            setState(State.CONNECTED);
        } else {
            BroadcastException e = error;
            main.post(() -> listener.onError(e));
            setState(State.ERROR);
        }
    }

    public void stop() {
        if (state == State.CONNECTING || state == State.CONNECTED) setState(State.DISCONNECTED);
    }

    public void release() {
        if (released) return;
        stop();
        synchronized (this) {
            for (Device device : new ArrayList<>(attached)) detachDevice(device);
            for (Device source : sources) mixer.unbind(source);
            sources.clear();
        }
        released = true;
    }

    public Notification.Builder createServiceNotificationBuilder(String channelId, String channelName, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, channelId)
                .setContentTitle(channelName)
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    static boolean networkConnected(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    synchronized boolean holds(Device device) {
        return attached.contains(device) || sources.contains(device);
    }

    boolean hasSlot(String name) {
        for (BroadcastConfiguration.Mixer.Slot slot : configuration.mixer.slots) {
            if (slot.getName() != null && slot.getName().equals(name)) return true;
        }
        return false;
    }

    private void setState(State state) {
        this.state = state;
        main.post(() -> listener.onStateChanged(state));
    }

    private synchronized Device find(Device.Descriptor descriptor) {
        for (Device device : attached) {
            if (device.getDescriptor().deviceId.equals(descriptor.deviceId)
                    && device.getDescriptor().type == descriptor.type) return device;
        }
        return null;
    }

    /**
     * Opens an available device once; null for one the device doesn't have.
     */
    private synchronized Device open(Device.Descriptor descriptor) {
        if (released || descriptor == null) return null;
        Device device = find(descriptor);
        if (device != null) return device;
        for (Device.Descriptor available : listAvailableDevices(context)) {
            if (available.deviceId.equals(descriptor.deviceId) && available.type == descriptor.type) {
                device = available.type == Device.Descriptor.DeviceType.CAMERA ? new Camera(available) : new Plain(available);
                attached.add(device);
                return device;
            }
        }
        return null;
    }

    private static class Plain implements Device {
        private final Descriptor descriptor;

        Plain(Descriptor descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        public Descriptor getDescriptor() {
            return descriptor;
        }
    }

    private class Camera extends Plain implements ImageDevice {
        Camera(Descriptor descriptor) {
            super(descriptor);
        }

        @Override
        public ImagePreviewView getPreviewView(BroadcastConfiguration.AspectMode aspectMode) {
            return new ImagePreviewView(context);
        }
    }

    private class Source extends Camera implements SurfaceSource {
        private ImageReader reader;

        Source(Descriptor descriptor) {
            super(descriptor);
        }

        @Override
        public synchronized Surface getInputSurface() {
            // An image reader's surface, of the video's size, takes what the app draws (kept while the source is).
            BroadcastConfiguration.Vec2 size = configuration.video.getSize();
            if (reader == null) reader = ImageReader.newInstance(size == null ? 720 : (int) size.x,
                    size == null ? 1280 : (int) size.y, PixelFormat.RGBA_8888, 2);
            return reader.getSurface();
        }
    }
}
