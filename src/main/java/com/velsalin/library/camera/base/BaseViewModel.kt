package com.velsalin.library.camera.base

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * Abstract base view model class
 */
abstract class BaseViewModel<N> : ViewModel() {

    /**
     * Held weakly so the view model does not keep the navigator alive. navigator then reads
     * null.
     */
    private var navigatorRef: WeakReference<N>? = null

    var navigator: N?
        get() = navigatorRef?.get()
        set(navigator) {
            this.navigatorRef = WeakReference(navigator)
        }
}
