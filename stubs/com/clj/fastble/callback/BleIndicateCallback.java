// Stand-in for com.clj.fastble.callback.BleIndicateCallback (FastBle, not served here): an indicate
// subscription and the values the device sends through it, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
