/*
 * Decides, from network and battery checks, what the pre-live screen shows next and when it may
 * move on. checkConnection feeds connectionAvailable, and only its first result fixes nextAction.
 * canShowNext turns true once nextAction asks for config-and-control and isPrepared is true, and
 * nothing here sets it back to false.
 */
package com.velsalin.camera.livestream

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.velsalin.library.camera.util.extensions.getBatteryRemainingCapacity
import com.velsalin.library.camera.util.extensions.isNetworkAvailable

class PreLiveViewModel(private val context: Application) : AndroidViewModel(context) {

    companion object {
        const val NEXT_ACTION_SHOW_LIVE_TIP = "show_live_tip"
        const val NEXT_ACTION_SHOW_CONFIG_AND_CONTROL = "show_config_and_control"
    }

    private val _connectionAvailable = MutableLiveData<Boolean>()
    val connectionAvailable: LiveData<Boolean> = _connectionAvailable

    private val _batteryEnough = MutableLiveData<Boolean>()
    val batteryEnough: LiveData<Boolean> = _batteryEnough

    // Only the first connection result decides the next action
    val nextAction: LiveData<String> = MediatorLiveData<String>().apply {
        // A later result is ignored because value is already set; within this class only
        // hideLiveTip changes nextAction after that.
        addSource(_connectionAvailable) { connected ->
            if (value == null) {
                if (!connected) {
                    value = NEXT_ACTION_SHOW_LIVE_TIP
                } else {
                    value = NEXT_ACTION_SHOW_CONFIG_AND_CONTROL
                }
            }
        }
    }

    val isPrepared = MutableLiveData(false)

    val canShowNext: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Starts as false so observers get a value before both conditions have been met.
        value = false
        addSource(nextAction) {
            checkIfCanGoNext(this)
        }
        addSource(isPrepared) {
            checkIfCanGoNext(this)
        }
    }

    /**
     * Posts only true and never false, so a later isPrepared of false does not clear the flag.
     */
    private fun checkIfCanGoNext(data: MediatorLiveData<Boolean>) {
        if (nextAction.value == NEXT_ACTION_SHOW_CONFIG_AND_CONTROL && isPrepared.value == true) {
            data.postValue(true)
        }
    }

    fun checkConnection() {
        // postValue lets this run off the main thread; observers get the value later on the main
        // thread.
        _connectionAvailable.postValue(context.isNetworkAvailable())
    }

    fun checkBattery() {
        val batteryCapacity = context.getBatteryRemainingCapacity()
        // The check is strictly above 25, so a reading of 25 gives false and 26 gives true.
        _batteryEnough.postValue(batteryCapacity > 25)
    }

    /**
     * MediatorLiveData is a MutableLiveData, so the cast succeeds; setting value directly needs
     * the main thread, and the change makes canShowNext check again.
     */
    fun hideLiveTip(){
        (nextAction as? MutableLiveData<String>)?.value = NEXT_ACTION_SHOW_CONFIG_AND_CONTROL
    }

}
