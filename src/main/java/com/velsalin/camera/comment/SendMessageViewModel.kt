/*
 * Holds one message string as LiveData that observers can watch.
 */
package com.velsalin.camera.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SendMessageViewModel : ViewModel() {
    var msgStr = MutableLiveData<String>()
}
