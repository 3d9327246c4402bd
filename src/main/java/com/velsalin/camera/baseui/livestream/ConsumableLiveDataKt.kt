@file:JvmName("ConsumableLiveDataKt")

package com.velsalin.camera.baseui.livestream

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/*
 * Exposes a MutableLiveData as read-only LiveData
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
