/*
 * Supplies a host URL through a property that may be null.
 */
package com.velsalin.library.network.http

interface HostFetcher {
    val url: String?
}
