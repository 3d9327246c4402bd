package com.velsalin.library.camera.base

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * Abstract base view model class
 */
abstract class BaseViewModel<N> : ViewModel() {

    /**
     * Held weakly so the view model does not keep the navigator alive. getNavigator then returns
     * null.
     */
    private var navigatorRef: WeakReference<N>? = null

    fun getNavigator(): N? = navigatorRef?.get()

    fun setNavigator(navigator: N?) {
        this.navigatorRef = WeakReference(navigator)
    }
}
