/*
 * Exposes one Boolean MediatorLiveData, showState, which other LiveData sources can feed.
 */
package com.velsalin.camera.bottom

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

class BottomBarViewModel : ViewModel() {

    val showState = MediatorLiveData<Boolean>()
}
