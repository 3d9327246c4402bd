// Stand-in for com.clj.fastble.BleManager (FastBle, not served here; it drives the Bluetooth LE radio). The radio's
// world is a setting: the host hands it the scanners in range (addDevice: a BluetoothDevice with its name, whose GATT
// link lists the scanner's notify characteristic) and takes them away (removeDevice). A scan reports the scanners in
// range; connect links up through the device's GATT as the host's Bluetooth stack answers; notify and indicate
// subscribe to a characteristic the device's services list; scanBarcode is a barcode read by each connected
// scanner, whose bytes arrive through its first subscription. Callbacks run on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    /** The scanners in range, by address: the host's setting. */
    private final Map<String, BluetoothDevice> inRange = new LinkedHashMap<>();
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::finishScan;
    /** Connections being made or made, by address. */
    private final Map<String, Link> links = new LinkedHashMap<>();

    private static class Link {
        final BleDevice device;
        BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        int retries;
        Runnable timeout;
        /** BleNotifyCallback or BleIndicateCallback, in the order subscribed. */
        final List<Object> subscriptions = new ArrayList<>();

        Link(BleDevice device, BleGattCallback callback, int retries) {
            this.device = device;
            this.callback = callback;
            this.retries = retries;
        }
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    /** Kept as the library keeps it; every operation of the stand-in answers at once. */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    // ---- the host's setting: scanners in range, and what they read

    /** A scanner comes in range; a running scan reports it. */
    public void addDevice(BluetoothDevice device) {
        inRange.put(device.getAddress(), device);
        if (scanCallback != null) report(device);
    }

    /** A scanner leaves: a link to it drops (not at the app's asking). */
    public void removeDevice(BluetoothDevice device) {
        inRange.remove(device.getAddress());
        Link link = links.get(device.getAddress());
        if (link != null && link.connected) dropped(link, false, 8 /* GATT_CONN_TIMEOUT */);
    }

    /** Each connected scanner reads the barcode; returns whether any had a subscription to send it through. */
    public boolean scanBarcode(String barcode) {
        byte[] data = barcode.getBytes(StandardCharsets.UTF_8);
        boolean sent = false;
        for (Link link : links.values()) {
            if (!link.connected || link.subscriptions.isEmpty()) continue;
            Object to = link.subscriptions.get(0);
            main.post(() -> {
                if (to instanceof BleNotifyCallback) ((BleNotifyCallback) to).onCharacteristicChanged(data);
                else ((BleIndicateCallback) to).onCharacteristicChanged(data);
            });
            sent = true;
        }
        return sent;
    }

    // ---- scan

    public void scan(BleScanCallback callback) {
        // Unlike FastBle, which throws IllegalArgumentException for a null callback, this stub
        // does not reject one up front.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (scanCallback != null || manager == null || manager.getAdapter() == null || !manager.getAdapter().isEnabled()) {
            log("scan not started: " + (scanCallback != null ? "a scan is running" : "Bluetooth is off"));
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        main.post(() -> callback.onScanStarted(true));
        for (BluetoothDevice device : inRange.values()) report(device);
        main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void report(BluetoothDevice device) {
        BleScanCallback callback = scanCallback;
        main.post(() -> {
            if (scanCallback != callback) return;
            BleDevice bleDevice = new BleDevice(device);
            callback.onLeScan(bleDevice);
            for (BleDevice seen : scanResults) if (seen.getMac().equals(bleDevice.getMac())) return;
            scanResults.add(bleDevice);
            log("found " + bleDevice.getName() + " " + bleDevice.getMac());
            callback.onScanning(bleDevice);
        });
    }

    private void finishScan() {
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) callback.onScanFinished(new ArrayList<>(scanResults));
    }

    // ---- connections

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // FastBle throws IllegalArgumentException for a null callback and fails the connect at
        // once when Bluetooth is off, but this stub checks neither.
        Link link = links.get(bleDevice.getMac());
        callback.onStartConnect();
        if (link != null && link.connected) {
            link.callback = callback;
            link.subscriptions.clear();
            BluetoothGatt gatt = link.gatt;
            main.post(() -> callback.onConnectSuccess(bleDevice, gatt, BluetoothGatt.GATT_SUCCESS));
            return gatt;
        }
        if (link != null) close(link);
        link = new Link(bleDevice, callback, reConnectCount);
        links.put(bleDevice.getMac(), link);
        open(link);
        return link.gatt;
    }

    private void open(Link link) {
        BluetoothDevice device = link.device.getDevice();
        if (context == null || device == null || !inRange.containsKey(device.getAddress())) {
            failed(link, "device not found");
            return;
        }
        log("connecting " + device.getAddress());
        link.gatt = device.connectGatt(context, false, new GattCallback(link));
        if (link.gatt == null) {
            failed(link, "no GATT link");
            return;
        }
        link.timeout = () -> failed(link, "connect timeout");
        main.postDelayed(link.timeout, connectOverTime);
        // On a device connectGatt starts the link by itself; asking again does no harm.
        link.gatt.connect();
    }

    private class GattCallback extends BluetoothGattCallback {
        private final Link link;

        GattCallback(Link link) {
            this.link = link;
        }

        private boolean current(BluetoothGatt gatt) {
            return links.get(link.device.getMac()) == link && link.gatt == gatt;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            main.post(() -> {
                if (!current(gatt)) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && !link.connected) {
                    if (!gatt.discoverServices()) failed(link, "discover services failed");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (link.connected) dropped(link, false, status);
                    else failed(link, "GATT status " + status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> {
                if (!current(gatt) || link.connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed(link, "discover services failed");
                    return;
                }
                main.removeCallbacks(link.timeout);
                link.connected = true;
                log("connected " + link.device.getMac());
                link.callback.onConnectSuccess(link.device, gatt, status);
            });
        }
    }

    private void close(Link link) {
        if (link.timeout != null) main.removeCallbacks(link.timeout);
        if (link.gatt != null) link.gatt.close();
        link.gatt = null;
        link.connected = false;
        link.subscriptions.clear();
    }

    private void failed(Link link, String why) {
        if (links.get(link.device.getMac()) != link) return;
        close(link);
        if (link.retries-- > 0) {
            log("connect failed (" + why + "), trying again");
            main.postDelayed(() -> {
                if (links.get(link.device.getMac()) == link) open(link);
            }, reConnectInterval);
            return;
        }
        links.remove(link.device.getMac());
        log("connect failed: " + why);
        link.callback.onConnectFail(link.device, new BleException(why));
    }

    private void dropped(Link link, boolean active, int status) {
        BluetoothGatt gatt = link.gatt;
        links.remove(link.device.getMac());
        if (active && gatt != null) gatt.disconnect();
        close(link);
        log("disconnected " + link.device.getMac());
        link.callback.onDisConnected(active, link.device, gatt, status);
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = links.get(bleDevice.getMac());
        return link != null && link.connected ? link.gatt : null;
    }

    /**
     * For a connected device, onDisConnected runs right here on the caller's thread, whereas
     * FastBle reports it later on the main thread once the GATT link has gone down.
     */
    public void disconnect(BleDevice bleDevice) {
        Link link = links.get(bleDevice.getMac());
        if (link == null) return;
        if (link.connected) {
            dropped(link, true, BluetoothGatt.GATT_SUCCESS);
        } else {
            links.remove(bleDevice.getMac());
            close(link);
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) disconnect(link.device);
    }

    public void destroy() {
        disconnectAllDevice();
        main.removeCallbacks(scanTimeout);
        scanCallback = null;
        scanResults.clear();
    }

    // ---- notify and indicate

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        // The stub only checks the characteristic and records the callback, then answers on the
        // caller's thread. FastBle first enables notification and writes the characteristic's
        // descriptor, reporting success from the device's answer on the main thread, and it fails
        // with its own message when the device is not connected.
        Link link = subscribable(bleDevice, uuidService, uuidNotify, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        if (link == null) {
            callback.onNotifyFailure(new BleException("this characteristic not support notify!"));
            return;
        }
        // Subscribing twice adds the callback twice, whereas FastBle keeps one callback per
        // characteristic UUID and the later one replaces the earlier.
        link.subscriptions.add(callback);
        callback.onNotifySuccess();
    }

    public void indicate(BleDevice bleDevice, String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        // As with notify, success comes at once on the caller's thread, without the descriptor
        // write FastBle makes before it reports.
        Link link = subscribable(bleDevice, uuidService, uuidIndicate, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        if (link == null) {
            callback.onIndicateFailure(new BleException("this characteristic not support indicate!"));
            return;
        }
        link.subscriptions.add(callback);
        callback.onIndicateSuccess();
    }

    /** The device's link when it is connected and its services list that characteristic with that property. */
    private Link subscribable(BleDevice bleDevice, String uuidService, String uuidCharacteristic, int property) {
        Link link = links.get(bleDevice.getMac());
        if (link == null || !link.connected) return null;
        BluetoothGattService service = link.gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic characteristic =
                service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        return characteristic != null && (characteristic.getProperties() & property) > 0 ? link : null;
    }

    private void log(String message) {
        if (log) Log.d(TAG, message);
    }
}
