/*
 * Holds the current video configuration as LiveData, which stays null until something sets it.
 */
package com.velsalin.camera.broadcast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsalin.broadcast.core.VideoConfig

class ConfigViewModel : ViewModel() {
    val config: MutableLiveData<VideoConfig> = MutableLiveData(null)
}
