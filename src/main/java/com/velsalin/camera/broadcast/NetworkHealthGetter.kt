/*
 * Builds a property reference to BasicClientStats.networkHealth by hand, naming its JVM getter;
 * get casts the receiver, so any receiver other than BasicClientStats throws ClassCastException.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Stats
import kotlin.jvm.internal.PropertyReference1Impl

internal object NetworkHealthGetter : PropertyReference1Impl(
        Stats.BasicClientStats::class.java,
        "networkHealth",
        "getNetworkHealth()Ljava/lang/String;",
        0
    ) {
        override fun get(receiver: Any?): Any? {
            return (receiver as Stats.BasicClientStats).networkHealth
        }
    }
