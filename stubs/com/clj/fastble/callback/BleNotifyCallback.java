// Stand-in for com.clj.fastble.callback.BleNotifyCallback (FastBle, not served here): a notify subscription
// and the values the device sends through it, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
