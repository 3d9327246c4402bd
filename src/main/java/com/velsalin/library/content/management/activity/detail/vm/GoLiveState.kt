/*
 * Immutable snapshot of the go-live controls and countdown, whose defaults hide and disable going
 * live but show the countdown timer.
 */
package com.velsalin.library.content.management.activity.detail.vm

data class GoLiveState(
    val enableGoLive: Boolean = false,
    val showGoLive: Boolean = false,
    val showCountdownTimer: Boolean = true,
    val isEnd: Boolean = false,
    val isTest: Boolean = false,
    val countdownTime: String? = null,
    val scheduleDuration: Long? = null
)
