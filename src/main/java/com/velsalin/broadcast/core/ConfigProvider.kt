/*
 * Returns the BroadcastConfig to use for a given client type.
 */
package com.velsalin.broadcast.core

fun interface ConfigProvider {
    fun provide(type: ClientType): BroadcastConfig
}
