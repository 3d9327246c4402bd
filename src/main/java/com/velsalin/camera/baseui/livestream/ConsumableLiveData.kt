package com.velsalin.camera.baseui.livestream

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/*
 * Custom live data to post the same data
 */
class ConsumableLiveData<T> : MutableLiveData<Consumable<out T>>() {
    val consumedValue: T?
        get() = value?.consumedValue

    fun postConsumable(data: T) {
        // Check if data is Unit type, in which case always post
        if (data is Unit || value?.consumedValue != data) {
            postValue(Consumable(data))
        }
    }

    fun observeConsumable(owner: LifecycleOwner, onConsumed: (T) -> Unit) {
        // Only the first observer to see a value receives it.
        observe(owner, Observer { consumable ->
            consumable?.consume()?.let { onConsumed(it) }
        })
    }
}
