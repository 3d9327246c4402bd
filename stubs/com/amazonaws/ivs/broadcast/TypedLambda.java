// Stand-in for com.amazonaws.ivs.broadcast.TypedLambda (Amazon IVS broadcast SDK, not served here): the callback
// the SDK hands a device or a test result to.
package com.amazonaws.ivs.broadcast;

public interface TypedLambda<T> {
    void op(T value);
}
