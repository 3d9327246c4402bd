/*
 * Turns the wrapped BroadcastViewModel's broadcast state and a local countdown signal into eagerly
 * started visibility StateFlows and one-shot actions. startCountDown and finishCountDown emit true
 * and false into the countdown flow. When a countdown finishes, the current state decides whether
 * a resume or go-live action is posted.
 */
package com.velsalin.camera.livecontroller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.camera.broadcast.BroadcastViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class LiveControllerViewModel(private val vm: BroadcastViewModel) : ViewModel() {

    /**
     * It has no replay, so emit waits for the eager collectors below, and late subscribers never
     * see past values.
     */
    private val _showCountDown = MutableSharedFlow<Boolean>()
    val showCountDown = _showCountDown.asSharedFlow()

    /**
     * The state is read when the countdown event arrives: a start while PREPARED gives true, a
     * start while PAUSED gives false, and a finish always gives false.
     */
    val showCountDownTip = showCountDown
        .map { show ->
            show && vm.broadcastState.value == BroadcastState.PREPARED
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Shown while paused; hidden as soon as a countdown starts.
    val showResume = merge(
        vm.broadcastState.map { it == BroadcastState.PAUSED },
        showCountDown.transform {
            // Only a start hides it, because a finish emits nothing here, so resume stays hidden
            // until the broadcast state next changes.
            if (it) {
                emit(false)
            }
        })
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * These are one-shot events without replay, so an action posted while nothing collects is
     * lost.
     */
    private val _actionResumeOrGoLive = MutableSharedFlow<Int>()
    val actionResumeOrGoLive: SharedFlow<Int> = _actionResumeOrGoLive.asSharedFlow()

    val showCloseAction = vm.broadcastState
        .map { it.isActive }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val showBackAndTitle = vm.broadcastState
        .map { it.isAtMost(BroadcastState.PREPARED) }

    /**
     * Each stateIn collects the shared source on its own.
     */
    val showBackAction = showBackAndTitle
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val showTitle = showBackAndTitle
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun startCountDown() {
        viewModelScope.launch {
            _showCountDown.emit(true)
        }
    }

    fun finishCountDown() {
        viewModelScope.launch {
            _showCountDown.emit(false)
        }
        postResumeOrGoLiveAction()
    }

    private fun postResumeOrGoLiveAction() {
        viewModelScope.launch {
            // PAUSED posts ACTION_RESUME and PREPARED posts ACTION_GO_LIVE, while any other state
            // posts nothing.
            val currentState = vm.broadcastState.value
            if (BroadcastState.PAUSED == currentState) {
                _actionResumeOrGoLive.emit(ACTION_RESUME)
            } else if (BroadcastState.PREPARED == currentState) {
                _actionResumeOrGoLive.emit(ACTION_GO_LIVE)
            }
        }
    }

    companion object {
        const val ACTION_GO_LIVE = 0
        const val ACTION_RESUME = 1
    }
}
