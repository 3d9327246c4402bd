// Stand-in for com.clj.fastble.callback.BleScanCallback (FastBle, not served here): what a scan reports, on
// the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement seen, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device once a scan. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
