/*
 * Holds join-banner state for MessageFragment: a batch count starting at 0, a user name, and a
 * visibility flag starting false.
 */
package com.velsalin.camera.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChatViewModel : ViewModel() {
    val currentBatchCount: MutableLiveData<Int> = MutableLiveData(0)
    val userNameLive = MutableLiveData<String>()
    val showJoinChatUILive = MutableLiveData<Boolean>(false)
}
