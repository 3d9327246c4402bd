// Stand-in for com.amazonaws.ivs.broadcast.BroadcastException (Amazon IVS broadcast SDK, not served here): the
// error the stand-in session and session test report, with a code and its kind.
package com.amazonaws.ivs.broadcast;

public class BroadcastException extends Exception {
    public enum ErrorType { INVALID_PARAMETER, NETWORK_UNREACHABLE, CANCELLED }

    private final int code;
    private final ErrorType error;

    BroadcastException(int code, ErrorType error, String message) {
        super(message);
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public ErrorType getError() {
        return error;
    }
}
