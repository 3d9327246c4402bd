/*
 * Holds the "LS-" prefix string shared inside the core package.
 */
package com.velsalin.broadcast.core

internal object BroadCastConstants {
    internal const val LIVESTREAM_PREFIX = "LS-"
}
