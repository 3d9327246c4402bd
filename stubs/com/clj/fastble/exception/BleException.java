// Stand-in for com.clj.fastble.exception.BleException (FastBle, not served here): why a connection, notify or
// indicate failed, in words.
package com.clj.fastble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}
