/*
 * Lifecycle of a broadcast, from IDLE through PREPARED and STARTED to STOPPED and RELEASED, with
 * properties saying which transitions each state allows.
 */
package com.velsalin.broadcast.core

enum class BroadcastState {
    /**
     * Declaration order drives isAtLeast, isAtMost and isBroadcasting, so inserting or reordering
     * a constant changes their results.
     */
    IDLE, PREPARED, STARTED, PAUSED, RESUMED, STOPPED, RELEASED;

    val canPrepare: Boolean
        get() = this == IDLE

    val canStart: Boolean
        get() = this == PREPARED

    val canPause: Boolean
        get() = this == STARTED || this == RESUMED

    val canResume: Boolean
        get() = this == PAUSED

    val canStop: Boolean
        get() = this == STARTED || this == RESUMED || this == PAUSED

    val isActive: Boolean
        get() = this == STARTED || this == RESUMED

    // Started, paused or resumed, but not yet stopped.
    val isBroadcasting: Boolean
        get() = this.isAtLeast(STARTED) && this < STOPPED

    fun isAtLeast(state: BroadcastState) = this >= state

    fun isAtMost(state: BroadcastState) = this <= state
}
