/*
 * Connection phases a scanned device row can show, looked up per MAC.
 */
package com.velsalin.library.scanner.model

enum class ConnectionState {
    NORMAL,
    CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS, DISCONNECTED
}
